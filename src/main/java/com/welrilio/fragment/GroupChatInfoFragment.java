/*
 * Groups one chat's member list, the location-sharing radio pair and the event handlers that keep
 * the list current. The view is built first with a placeholder empty view. The loader then
 * delivers the members, and the adapter is created from them. Bus events afterwards update or
 * remove members from other threads, and redraws go back to the UI thread. The fonts, chatId,
 * adapter and listener are package-visible because the helper listeners, the loader, the adapter
 * and UserUpdateThread all read them.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.NameHolder;
import com.welrilio.communication.message.UserLeftChatEvent;
import com.welrilio.gui.MainView;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

import java.util.List;

/**
 * Lists a group chat's members and shows the current user's location-sharing toggle. It is also
 * the callback for GroupMembersLoader, which is created in onCreateLoader and delivered to onLoadFinished.
 */
public final class GroupChatInfoFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<User>> {

	/**
	 * Bundle key under which newInstance stores the chat id.
	 */
	private static final String ARG_CHAT_ID = "ARG_CHAT_ID";

	private static final String ARG_CHAT_NAME = "ARG_CHAT_NAME";

	/**
	 * The chat id and name travel in the arguments bundle and are read back in onCreate.
	 */
	public static GroupChatInfoFragment newInstance(String chatId, String chatName) {
		Bundle args = new Bundle();
		args.putString(ARG_CHAT_ID, chatId);
		args.putString(ARG_CHAT_NAME, chatName);
		GroupChatInfoFragment cf = new GroupChatInfoFragment();
		cf.setArguments(args);
		return cf;
	}

	/**
	 * Shared with MembersAdapter, which styles each row with these fonts, so they must be loaded
	 * before the loader delivers data.
	 */
	Typeface regularFont;

	Typeface boldFont;

	/**
	 * Null until onLoadFinished; both event handlers and UserUpdateThread test it before use.
	 */
	public MembersAdapter adapter;

	/**
	 * Null outside onAttach..onDetach; LocationCheckedListener and the home button call it without
	 * a check.
	 */
	MainView listener;

	/**
	 * Read by the loader, the adapter, LocationCheckedListener and UserUpdateThread to scope their
	 * work to this chat.
	 */
	String chatId;

	private String chatName;

	private FrameLayout emptyLayout;

	private ListView membersList;

	private TextView inThisGroupText;

	private TextView locationText;

	private TextView showLocationText;

	private RadioButton onRadio;

	private RadioButton offRadio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the fragment to have been built through newInstance; otherwise getArguments()
		// returns null and this throws.
		chatId = getArguments().getString(ARG_CHAT_ID);
		chatName = getArguments().getString(ARG_CHAT_NAME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		activity.getActionBar().setTitle(AppUtils.createStyledText(activity, chatName));
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(true);

		return LayoutInflater.from(C).inflate(R.layout.fragment_group_chat_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		regularFont = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");
		boldFont = Typeface.createFromAsset(C.getAssets(), "fonts/lato-bold.ttf");

		emptyLayout = (FrameLayout) view.findViewById(R.id.empty_layout);
		membersList = (ListView) view.findViewById(R.id.list);
		inThisGroupText = (TextView) view.findViewById(R.id.in_this_group);
		locationText = (TextView) view.findViewById(R.id.location);
		showLocationText = (TextView) view.findViewById(R.id.show_location);
		onRadio = (RadioButton) view.findViewById(R.id.on);
		offRadio = (RadioButton) view.findViewById(R.id.off);

		// Until the loader delivers, the list shows emptyLayout as its empty view.
		membersList.setEmptyView(emptyLayout);
		inThisGroupText.setTypeface(boldFont);
		locationText.setTypeface(boldFont);
		showLocationText.setTypeface(regularFont);

		// The starting radio state is set before the change listener is attached, so it does not
		// call setLocationShared.
		if (WelriLioApplication.getDatabaseHelper().isGpsAllowedByMe(chatId, AppPreferences.getLogin())) {
			onRadio.setChecked(true);
		} else {
			offRadio.setChecked(true);
		}

		// Labels the toggle once for its starting state; later the listener relabels it.
		updateToggleText(onRadio.isChecked());

		// Only onRadio has a listener, and it fires on both check and uncheck, so isChecked true
		// means sharing on.
		onRadio.setOnCheckedChangeListener(new LocationCheckedListener(this));

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Only the button matching the state shows a label and the other gets empty text; true gives
	 * on "On" and off "".
	 */
	void updateToggleText(boolean isChecked) {
		if (isChecked) {
			offRadio.setText("");
			onRadio.setText(getResources().getString(R.string.button_on));
		} else {
			onRadio.setText("");
			offRadio.setText(getResources().getString(R.string.button_off));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loader id 0 with this fragment as its callbacks; onCreateLoader builds a
		// GroupMembersLoader.
		getLoaderManager().initLoader(0, null, GroupChatInfoFragment.this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (MainView) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnMessageSentListener and MainActivityFragmentListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow is handled by the host activity's navigateBack rather than by this
			// fragment.
			listener.navigateBack();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public Loader<List<User>> onCreateLoader(int id, Bundle args) {
		return new GroupMembersLoader(this, C);
	}

	@Override
	public void onLoadFinished(Loader<List<User>> loader, List<User> data) {
		// Each delivery builds a fresh adapter, replacing any earlier one and its changes.
		adapter = new MembersAdapter(this, C, data);
		membersList.setAdapter(adapter);
		// The empty view is detached and hidden, so a member list that loads empty shows nothing
		// instead of the placeholder.
		membersList.setEmptyView(null);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<List<User>> loader) {
	}

	@Subscribe
	public void onUserRefreshDataEvent(NameHolder nameHolder) {
		// The database lookup for the refreshed user runs on a new thread, off the event thread.
		new UserUpdateThread(this, nameHolder).start();
	}

	@Subscribe
	public void onUserLeftChatEvent(UserLeftChatEvent event) {
		// Events for other chats, or those arriving before the first load, are ignored.
		if (event.chatId.equals(chatId) && adapter != null) {
			User user = adapter.findUserByLogin(event.login);
			if (user != null) {
				// The list is changed on the event's thread; only the redraw is posted to the UI
				// thread.
				adapter.members.remove(user);
				if (C != null) {
					C.runOnUiThread(new ChatInfoRefreshRunnable(this));
				}
			}
		}
	}
}
