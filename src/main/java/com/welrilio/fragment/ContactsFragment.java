package com.welrilio.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.communication.message.Avatar;
import com.welrilio.communication.message.Flag;
import com.welrilio.fragment.adapter.ContactsAdapter;
import com.welrilio.gui.MainView;
import com.welrilio.utils.AppUtils;

/**
 * Fragment for showing a user's contacts list.
 */
public final class ContactsFragment extends BaseFragment implements Filterable {

    /**
     * Indicates if the fragment was opened to create a message rather than
     * to show the contact list.
     */
    volatile boolean isFromChats;

    /**
     * Indicates whether it is the first time the contacts UI was shown.
     */
    volatile boolean firstLoad = true;

    /**
     * EditText for applying filters to the contacts list.
     */
    private EditText searchEdit;

    /**
     * View containing the contents of this fragment.
     */
    private View rootView;

    /**
     * List for showing the user's contacts.
     */
    volatile ListView contactsList;

    /**
     * SwipeRefreshLayout for force refreshing the contacts list.
     */
    SwipeRefreshLayout swipeRefresh;

    /**
     * Custom adapter for displaying contacts.
     */
    volatile ContactsAdapter contactsAdapter;

    /**
     * Contacts custom filter for search purposes.
     */
    private ContactsFilter contactsFilter;

    /**
     * TextView for showing a message if the contacts list is empty.
     */
    TextView emptyView;

    /**
     * View for indicating loading contents.
     */
    volatile FrameLayout loadingLayout;

    /**
     * Listener implemented by the host activity.
     */
    MainView listener;

    /**
     * @param isFromCreateMessage whether the fragment was opened to create a message,
     *                            in which case only registered contacts are shown.
     * @return A new instance of fragment ContactsFragment.
     */
    public static ContactsFragment newInstance(boolean isFromCreateMessage) {
        // The key must match the one read back when the view is built. A mismatch leaves
        // isFromChats false, and all contacts are shown.
        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_FROM_CHATS", isFromCreateMessage);
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Constructor.
     */
    public ContactsFragment() {

    }

    /**
     * Builds the list from ContactList: only registered contacts when opened for a new message, all
     * contacts otherwise. ContactsFilter and ContactsEventRunnable repeat the same choice, so
     * change all three together.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        Activity actionBarActivity = getActivity();
        actionBarActivity.getActionBar().setDisplayShowHomeEnabled(false);
        actionBarActivity.getActionBar().setDisplayHomeAsUpEnabled(false);


        // Read the isFromChats flag to check which option was chosen:
        // A. My contacts or B. Create Message.
        if (getArguments() != null) {
            isFromChats = getArguments().getBoolean("KEY_IS_FROM_CHATS");
        }

        // Set title according to the option the user selected.
        if (isFromChats) {
            actionBarActivity.getActionBar().setTitle(
                    AppUtils.createStyledText(
                            actionBarActivity,
                            getResources().getString(
                                    R.string.menu_create_message)));
        } else {
            actionBarActivity.getActionBar().setTitle(
                    AppUtils.createStyledText(
                            actionBarActivity,
                            getResources().getString(
                                    R.string.actionbar_contacts_title)));
        }

        /* Inflate the layout for this fragment */
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        // Obtain references to components.
        searchEdit = (EditText) rootView.findViewById(R.id.search_contact);
        contactsList = (ListView) rootView.findViewById(R.id.contacts_list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_to_refresh_contacts);
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.load_contacts);
        emptyView = (TextView) rootView.findViewById(R.id.empty_contacts);

        // Set custom typefaces.
        Typeface tf = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");
        searchEdit.setTypeface(tf);
        emptyView.setTypeface(tf);

        // Listen for search requests.
        searchEdit.addTextChangedListener(new ContactSearchWatcher(this));

        if (isFromChats) {
            contactsAdapter = new ContactsAdapter(
                    C,
                    com.welrilio.contacts.ContactList
                            .getInstance()
                            .getRegisteredContacts(), true);
        } else {
            contactsAdapter = new ContactsAdapter(
                    C,
                    com.welrilio.contacts.ContactList
                            .getInstance()
                            .contacts, false);
        }

        // The loading layout serves as the empty view until the first refresh event arrives.
        // ContactsEventRunnable then swaps in emptyView, so at first an empty list shows the
        // loading view rather than the "no contacts" text.
        contactsList.setEmptyView(loadingLayout);
        contactsList.setAdapter(contactsAdapter);

        // Configure SwipeRefreshLayout for manual refresh.
        Resources resources = swipeRefresh.getResources();
        // The indicator cycles blue, green, blue, green.
        int firstColor = resources.getColor(R.color.base_blue);
        int secondColor = resources.getColor(R.color.base_green);
        int thirdColor = resources.getColor(R.color.base_blue);
        int fourthColor = resources.getColor(R.color.base_green);

        // Apply the refresh indicator's color scheme.
        swipeRefresh.setColorScheme(firstColor, secondColor, thirdColor, fourthColor);

        swipeRefresh.setOnRefreshListener(new ContactsRefreshListener(this));

        return rootView;
    }

    /**
     * The host must implement MainView. Any other host fails here with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (MainView) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MainActivityFragmentListener");
        }
    }

    /**
     * searchEdit must already be set, so this relies on the view having been built.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Close the keyboard from the search field.
        InputMethodManager imm = (InputMethodManager) C
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        listener = null;
    }

    /**
     * listener is used before the super call and must still be set. It is cleared only in onDetach().
     */
    @Override
    public void onResume() {
        listener.onFragmentResumed();

        super.onResume();
    }

    /**
     * The filter is created once and reused, so a newer query supersedes one still queued on the
     * same Filter.
     */
    @Override
    public Filter getFilter() {
        if (contactsFilter == null) {
            contactsFilter = new ContactsFilter(this);
        }

        return contactsFilter;
    }

    /**
     * Posted when the contacts list should be refreshed.
     *
     * @param message flag telling whether the refresh indicator should stop.
     */
    @Subscribe
    public void onRefreshContactsEvent(Flag message) {
        // The event goes through only when a fragment is found under the tag "contacts"; otherwise
        // it is dropped. The update itself works on this instance, not the one looked up.
        ContactsFragment contactsFragment =
                (ContactsFragment) getFragmentManager().findFragmentByTag("contacts");

        // The ContactsFragment is visible, update data set.
        if (contactsFragment != null && contactsFragment.isVisible()) {
            // List views may only be touched on the UI thread, so the update is posted there.
            C.runOnUiThread(new ContactsEventRunnable(this, message));
        }
    }

    /**
     * Posted when a user's VCard is updated.
     *
     * @param avatar vcard message that holds information about the vcard of one user.
     */
    @Subscribe
    public void onVCardUpdateEvent(Avatar avatar) {
        // Redraws rows with the new VCard data on the UI thread. The adapter must already exist,
        // and it is only created with the view.
        C.runOnUiThread(new AdapterRefreshRunnable(this));
    }
}
