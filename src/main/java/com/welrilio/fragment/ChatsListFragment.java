/*
 * Shows the user's chats in a swipe-to-dismiss list fed by a loader: onViewCreated wires the list,
 * its callbacks and an adapter over the items list, then starts loader 0, and onLoadFinished
 * copies each result into items and refreshes the adapter. Event-bus handlers and the undo helpers
 * call reloadChats, which restarts that same loader. The deleting and pendingDelete flags are
 * shared with the swipe, undo and delayed-reset helpers, so that name updates do not reload the
 * list while a removal waits for undo. The hosting activity must implement MainView, which
 * receives navigation requests.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.welrilio.BaseFragment;
import com.welrilio.communication.message.NameHolder;
import com.welrilio.communication.message.Text;
import com.welrilio.fragment.adapter.ChatListAdapter;
import com.welrilio.fragment.adapter.ChatSummary;
import com.welrilio.gui.MainView;
import com.welrilio.utils.AppUtils;

import de.timroes.android.listview.EnhancedListView;
import de.timroes.android.listview.SwipeDirection;
import de.timroes.android.listview.UndoStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that holds chat list view
 */
public final class ChatsListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    /**
     * Flag indicating whether user is deleting chats
     */
    boolean deleting = false;

    /**
     * Flag indicating whether there is chat list alteration that should be canceled
     */
    boolean pendingDelete = false;

    /**
     * Listener that handles interacting with chat list fragment
     */
    MainView listener;

    private Typeface typeface;
    /**
     * Package-visible because the dismiss and item-click listeners read its adapter.
     */
    EnhancedListView listView;
    private FrameLayout emptyLayout;
    private LinearLayout createGroupButton;
    private LinearLayout createMessageButton;
    private TextView messageText;
    private TextView groupText;
    private TextView emptyText;
    /**
     * Passed to ChatListAdapter when the adapter is created; after that it is only cleared and
     * refilled in onLoadFinished, never reassigned.
     */
    private List<ChatSummary> items;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        Activity activity = getActivity();
        activity.getActionBar().setTitle(AppUtils.createStyledText(activity,
                getResources().getString(com.welrilio.R.string.actionbar_chats_title)));
        activity.getActionBar().setDisplayShowHomeEnabled(false);
        activity.getActionBar().setDisplayHomeAsUpEnabled(false);
        return inflater.inflate(com.welrilio.R.layout.fragment_chats_list, container, false);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (EnhancedListView) view.findViewById(android.R.id.list);
        emptyLayout = (FrameLayout) view.findViewById(com.welrilio.R.id.empty_layout);
        createGroupButton = (LinearLayout) view.findViewById(com.welrilio.R.id.create_group);
        createMessageButton = (LinearLayout) view.findViewById(com.welrilio.R.id.create_message);
        messageText = (TextView) view.findViewById(com.welrilio.R.id.message);
        groupText = (TextView) view.findViewById(com.welrilio.R.id.group);
        emptyText = (TextView) view.findViewById(com.welrilio.R.id.empty_chats);
        typeface = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");
        messageText.setTypeface(typeface);
        groupText.setTypeface(typeface);
        emptyText.setTypeface(typeface);
        // Must be set before enableSwipeToDismiss, which throws without it.
        listView.setDismissCallback(new ChatDismissCallback(this));
        listView.setShouldSwipeCallback(new ChatSwipeListener(this));
        // emptyLayout is the empty view only until the first load finishes, which either clears
        // the empty view or swaps in emptyText.
        listView.setEmptyView(emptyLayout);
        listView.setUndoStyle(UndoStyle.SINGLE_POPUP);
        listView.enableSwipeToDismiss();
        listView.setSwipeDirection(SwipeDirection.BOTH);
        // The undo popup stays up for 5000 ms; ChatUndoCallback.discard() posts its delayed reset
        // 5300 ms later.
        listView.setUndoHideDelay(5000);
        listView.setRequireTouchBeforeDismiss(false);
        items = new ArrayList<>();
        listView.setAdapter(new ChatListAdapter(C, items));

        createGroupButton.setOnClickListener(new CreateGroupClickListener(this));
        createMessageButton.setOnClickListener(new CreateMessageClickListener(this));

        listView.setOnItemClickListener(new ChatItemClickListener(this));
        // Loader id 0 is the only id used; reloadChats restarts this same id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that is not a MainView fails right away with a ClassCastException.
            listener = (MainView) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MainActivityFragmentListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // With listener cleared, the click listeners and undo discard skip their navigation calls
        // after detach.
        listener = null;
        listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resets deleting on each onResume(); listener is not null-checked here, so it must be attached.
        deleting = false;
        listener.onFragmentResumed();
    }

    @Override
    public final void onStop() {
        // listView.discardUndo() runs before super.
        listView.discardUndo();
        super.onStop();
    }

    /**
     * Method dealing with refreshing chat list
     */
    final void reloadChats() {
        // When C is null, the reload is skipped, so undo or delayed-reset callbacks that arrive
        // then do nothing.
        if (C != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public final Loader<List<ChatSummary>> onCreateLoader(final int id, final Bundle args) {
        // Each start or restart builds a fresh ChatListLoader bound to this fragment; id and args
        // are not used.
        return new ChatListLoader(this, C);
    }

    /**
     * Event handler that handles refreshing the list
     *
     * @param chatMessage event content
     */
    @Subscribe
    @SuppressWarnings("unused")
    public final void onRefreshEvent(final Text chatMessage) {
        // Reloads only when isVisible() returns true.
        if (isVisible()) {
            reloadChats();
        }
    }

    /**
     * Event handler that handles refresh specific chat list name
     *
     * @param chatMessage event content
     */
    @Subscribe
    @SuppressWarnings("unused")
    public final void onUserRefreshDataEvent(final NameHolder chatMessage) {
        // While a swipe-delete is in progress (deleting is set by ChatSwipeListener), name updates
        // are ignored so that the list is not reloaded under the pending removal. Otherwise only a
        // chat found in chatsById under the event's name triggers a reload.
        if (!deleting && listView != null) {
            ChatListAdapter adapter = (ChatListAdapter) listView.getAdapter();
            ChatSummary item = adapter.chatsById.get(chatMessage.name);
            if (item != null) {
                reloadChats();
            }
        }
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        // The raw callback types hide the element type; data is the List<ChatSummary> that
        // onCreateLoader's loader type declares.
        List list = (List) data;
        items.clear();
        items.addAll(list);
        // A non-empty result removes the empty view, and an empty one makes emptyText the empty
        // view. In both cases the initial emptyLayout is hidden.
        if (items.size() > 0) {
            listView.setEmptyView(null);
        } else {
            listView.setEmptyView(emptyText);
        }
        emptyLayout.setVisibility(View.GONE);
        ChatListAdapter adapter = (ChatListAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
    }

}
