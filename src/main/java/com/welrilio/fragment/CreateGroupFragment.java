package com.welrilio.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.Avatar;
import com.welrilio.communication.message.LocationUpdateEvent;
import com.welrilio.gui.MainView;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class CreateGroupFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks {

    /** Action-bar option for creating a new group conversation. */
    MenuItem createMenuItem;

    /** Dedicated list adapter for this fragment. */
    UserListAdapter userAdapter;

    /** Listener implemented by the host activity. */
    private MainView listener;

    /** View to be shown while the users load outside the main thread. */
    private FrameLayout emptyLayout;

    /** Bold typeface for component labels. */
    Typeface boldTypeface;

    /** Regular typeface for component labels. */
    Typeface regularTypeface;

    /** User-list for selecting the group's members. */
    ListView listView;

    /** EditText for filtering the user list. */
    private EditText searchEdit;

    /** EditText for giving a name to the group being created.  */
    EditText groupNameEdit;

    /** Label of the group name field. */
    private TextView titleText;

    /**
     * Constructor.
     */
    public CreateGroupFragment() {
    }

    /**
     * Replaces the placeholder adapter with one over the loaded users. Hiding the empty layout and
     * clearing the empty view keeps an empty result from showing the loading view indefinitely.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List users = (List) data;
        userAdapter = new UserListAdapter(this, users);

        listView.setAdapter(userAdapter);

        emptyLayout.setVisibility(View.GONE);
        listView.setEmptyView(null);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Only sets the title and inflates the layout. The views are looked up in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        Activity actionBarActivity = getActivity();
        actionBarActivity.getActionBar().setTitle(
                AppUtils.createStyledText(actionBarActivity,
                        getResources().getString(R.string.menu_create_group)));

        actionBarActivity.getActionBar().setDisplayShowHomeEnabled(false);
        actionBarActivity.getActionBar().setDisplayHomeAsUpEnabled(false);

        return inflater.inflate(R.layout.fragment_create_group, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Instantiate view components.
        emptyLayout = (FrameLayout) view.findViewById(R.id.empty_layout);
        listView = (ListView) view.findViewById(android.R.id.list);
        groupNameEdit = (EditText) view.findViewById(R.id.group_name);
        searchEdit = (EditText) view.findViewById(R.id.search);
        titleText = (TextView) view.findViewById(R.id.group_name_text);

        // Instantiate typefaces from assets.
        boldTypeface = Typeface.createFromAsset(C.getAssets(), "fonts/lato-bold.ttf");
        regularTypeface = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");

        // Set typefaces.
        groupNameEdit.setTypeface(regularTypeface);
        searchEdit.setTypeface(regularTypeface);
        titleText.setTypeface(boldTypeface);

        // Starts empty, so the list shows emptyLayout until the loaded users arrive.
        userAdapter = new UserListAdapter(this, new ArrayList<User>());

        // Multiple choice lets several members be picked. The checked positions are what
        // create_group and isValidGroup read.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setEmptyView(emptyLayout);
        listView.setAdapter(userAdapter);

        // Validate the group name while it is typed.
        groupNameEdit.addTextChangedListener(new GroupNameWatcher(this));

        // Filter the user list according to the user's search query.
        searchEdit.addTextChangedListener(new GroupSearchWatcher(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_create_group, menu);

        createMenuItem = menu.findItem(R.id.create_group);

        // Sets the initial state right away, since GroupNameWatcher can only update the item after
        // it exists.
        createMenuItem.setEnabled(isValidGroup(groupNameEdit.getText().toString()));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.create_group:
                if (listener != null) {
                    List<String> usernames = new ArrayList<>();

                    // Checked positions index allUsers, not the filtered rows. Members picked
                    // before a search therefore stay selected and map to the right login.
                    SparseBooleanArray positions = listView.getCheckedItemPositions();

                    // Write down the selected users.
                    for (int i = 0; i < positions.size(); i++) {
                        if (positions.valueAt(i)) {
                            int pos = positions.keyAt(i);

                            usernames.add(userAdapter.allUsers.get(pos).getLogin());
                        }
                    }

                    // The group name and the member logins go to the host in one call.
                    listener.inviteToGroup(groupNameEdit.getText().toString(),
                            usernames.toArray(new String[usernames.size()]));

                    // Reset the group name edit.
                    groupNameEdit.setText("");

                    // Close the "Create Group" fragment.
                    getFragmentManager().popBackStackImmediate();
                }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        getLoaderManager().initLoader(0, null, this);
    }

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
     * Both fields can hold focus, so the keyboard is dismissed for each window token.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Close the keyboard from the name input and search filter.
        InputMethodManager imm = (InputMethodManager) C
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    /**
     * listener must be set here. It is cleared in onDetach().
     */
    @Override
    public void onResume() {
        listener.onFragmentResumed();

        super.onResume();
    }

    /**
     * Create the users loader.
     *
     * @return the loader task instance.
     */
    @Override
    public Loader<List<User>> onCreateLoader(int id, Bundle args) {
        return new UsersLoader(this, C);
    }

    /**
     * Helper method to obtain the number of selected items.
     *
     * @return number of selected items.
     */
    private int countCheckedItems() {
        // Only entries whose value is true are counted, because the array keeps a cleared box as a
        // false entry. A null listView gives 0.
        int count = 0;

        if (listView != null) {
            SparseBooleanArray positions = listView.getCheckedItemPositions();

            // Count the number of selected contacts.
            for (int i = 0; i < positions.size(); i++) {
                if (positions.valueAt(i)) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Validate the given user input to give feedback regarding the title
     * of the group.
     *
     * @param groupName group name
     * @return whether or not the given name is valid for a group.
     */
    boolean isValidGroup(final String groupName) {
        // A group needs 2 to 10 selected members and a name AppUtils accepts. With 1 or 11 checked
        // the result is false whatever the name.
        return countCheckedItems() > 1 && countCheckedItems() < 11 && AppUtils.isValidName(groupName);
    }

    /**
     * Posted when a user's VCard is updated.
     *
     * @param avatar vcard message that holds information about the vcard of one user.
     */
    @Subscribe
    public void onVCardUpdateEvent(Avatar avatar) {

        // Get the current user from the event.
        String username = avatar.jid.split("@")[0];

        // Update list adapter to show new user values.
        if (userAdapter != null && userAdapter.userMap.containsKey(username)) {
            // The part of the jid before "@" is the login key, so "name@server" looks up "name".
            // Users not in the map are ignored.
            User user = userAdapter.userMap.get(username);

            // With location off the user is marked offline in both the address and distance
            // columns.
            if (!avatar.locationEnabled) {
                user.setAddress(getString(R.string.offline));
                user.setDistance(getString(R.string.offline));
            }

            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted when a user's location was received.
     *
     * @param update user location wrapper for the event.
     */
    @Subscribe
    public void onLocationUpdateEvent(LocationUpdateEvent update) {

        // Events for users outside the list are ignored, as is any event that arrives before the
        // adapter exists.
        if (userAdapter != null && userAdapter.userMap.containsKey(update.login)) {
            User user = userAdapter.userMap.get(update.login);

            // Make a distinction between the case
            // when the location is known or not.
            double lat1 = update.latitude;
            double lng1 = update.longitude;
            String distance;

            // A latitude and longitude both 0 count as "no location", both for the other user and
            // for the stored own position. Location being turned off counts the same way.
            if (!AppPreferences.isLocationEnabled()
                    || lat1 == 0 && lng1 == 0
                    || AppPreferences.getLatitude() == 0
                    && AppPreferences.getLongitude() == 0) {

                // Location unknown.
                distance = WelriLioApplication
                        .getInstance()
                        .getResources()
                        .getString(R.string.unknown);
            } else {
                // The unit is chosen from the distance truncated to whole meters. It is shown in
                // upper case after the formatted number.
                float middle = AppUtils.distanceMeters(lat1, lng1);

                // Format distance text.
                distance = AppUtils.formatDistance(middle) +
                        AppUtils.distanceUnit((int) middle).toUpperCase();
            }

            String address = AppUtils.getLocality(update.latitude, update.longitude);

            // If the distance or address changed, update the user
            // and notify the adapter on the UI thread.
            if (!user.getDistance().equals(distance) || !user.getAddress().equals(address)) {
                // The user object is changed on the UI thread, where the adapter reads it.
                C.runOnUiThread(new UserUpdateRunnable(this, user, distance, address));
            }
        }
    }
}
