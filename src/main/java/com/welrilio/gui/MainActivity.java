/*
 * Runs the main screen: a tab bar whose choice swaps fragments in one container, plus detail
 * screens (conversations, group creation, chat info, the contact picker) pushed on the fragment
 * back stack. An ad fragment is shown on top-level screens and hidden on pushed ones. The activity
 * binds to WelriLioService and forwards user actions to it, either as tasks run on the service
 * executor after connect and login calls or as attachment objects posted on the service event bus.
 * Location fixes come from both the platform LocationManager and the Play services LocationClient;
 * each is stored in AppPreferences, broadcast, and published when sharing is enabled. Connectivity
 * and provider broadcasts, registered between onResume and onPause, drive the error dialogs, and
 * bus events refresh the unread count and the map.
 */
package com.welrilio.gui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.BaseActivity;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.GroupInviter;
import com.welrilio.communication.LocationPermissionSender;
import com.welrilio.communication.PublishLocationTask;
import com.welrilio.communication.RoomLeaveTask;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.WritingStatusSender;
import com.welrilio.communication.extension.MessageBlockedExtension;
import com.welrilio.communication.message.ServerResponseEvent;
import com.welrilio.communication.message.KeyValue;
import com.welrilio.communication.message.LocationUpdateEvent;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.message.Text;
import com.welrilio.communication.message.Username;
import com.welrilio.communication.message.attachment.Attachment;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.fragment.ChatsListFragment;
import com.welrilio.fragment.ContactsFragment;
import com.welrilio.fragment.ChatMapFragment;
import com.welrilio.fragment.ConversationFragment;
import com.welrilio.fragment.CreateGroupFragment;
import com.welrilio.fragment.GroupChatInfoFragment;
import com.welrilio.fragment.PrivateChatInfoFragment;
import com.welrilio.fragment.SettingsFragment;
import com.welrilio.fragment.dialog.DialogListener;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;
import com.welrilio.listeners.OnStateChangedListener;
import com.welrilio.model.User;
import com.welrilio.model.config.AttachmentType;
import com.welrilio.utils.AppUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Message;

/**
 * Acts as the Play services connection and location callback and as the dialog listener for its
 * own ErrorDialogs, so the same instance is handed to LocationClient and to every dialog it
 * creates.
 */
public class MainActivity extends BaseActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, DialogListener, MainView {

    /**
     * Values are in seconds and indexed by the location privacy level in onConnected(Bundle).
     */
    public static long intervalThreeHours = 10800L;
    public static long intervalOneHour = 3600L;
    public static long intervalFifteenMinutes = 900L;
    public static long intervalFiveMinutes = 300L;
    public static long intervalOneMinute = 60L;
    /**
     * Index 0 holds -1, which onConnected treats as "no updates". Index 6 holds 1 second. A time
     * level outside 0..6 makes the array lookup in onConnected throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final long[] locationIntervals = {-1, intervalThreeHours, intervalOneHour,
            intervalFifteenMinutes, intervalFiveMinutes, intervalOneMinute, 1};
    LinearLayout borderUnreadTabMessages;
    private LocationManager locationManager;
    private LocationClient locationClient;
    private MainRefreshReceiver providersChangedReceiver;
    private MainStateReceiver connectivityReceiver;
    private ErrorDialog noInternetDialog;
    ErrorDialog noServerDialog;
    ErrorDialog logoutDialog;
    private Fragment adFragment;
    boolean hasContacts;
    public WelriLioService service;
    View rootView;
    private RadioGroup radioGroup;
    RelativeLayout tabsLayout;
    TextView unreadTabMessages;
    /**
     * A single listener instance is needed so that removeUpdates in onLocationChanged and
     * onDestroy detaches exactly the listener that requestLocationUpdates registered for both
     * providers.
     */
    private final LocationListener locationListener = new LocationUpdateListener(this);
    /**
     * Cached copy of the location-enabled preference, false until onCreate reads it.
     */
    private boolean locationEnabled = false;
    /**
     * Guards every use of service in this class except sendChatPacket; service is only meaningful
     * while this is true.
     */
    boolean serviceBound = false;
    /**
     * Set by checkLocationSettings when the location preference changed while no service was
     * bound, so the change could not be published right away.
     */
    boolean needsLocationRefresh = false;
    /**
     * Tracks whether the ad fragment is currently shown, so that screen switches only issue a show
     * or hide transaction when the state actually changes.
     */
    boolean adVisible = true;
    private final ServiceConnection serviceConnection = new MainServiceConnection(this);

    /**
     * Sets up views and tab handling, restores or opens the first screen, binds the service and
     * starts both location sources; the service binding and location setup are skipped entirely
     * when the user is not registered.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered users are sent to WelcomeActivity and this activity finishes without
        // inflating its layout, so none of the view fields are set in that case.
        if (!AppPreferences.isUserRegistered()) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
        else {
            setContentView(R.layout.activity_main);

            radioGroup = (RadioGroup) findViewById(R.id.radio_group_main);
            rootView = findViewById(R.id.root);
            unreadTabMessages = (TextView) findViewById(R.id.unread_tab_messages);
            unreadTabMessages.setVisibility(View.INVISIBLE);
            borderUnreadTabMessages = (LinearLayout) findViewById(R.id.border_unread_tab_messages);
            borderUnreadTabMessages.setVisibility(View.INVISIBLE);
            tabsLayout = (RelativeLayout) findViewById(R.id.tabs_layout);

            // The ad fragment is declared in the layout, so it is looked up rather than created;
            // hideAdFragment and showAdFragment toggle this instance.
            adFragment = fragmentManager.findFragmentById(R.id.adFragment);
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/lato-regular.ttf");
            unreadTabMessages.setTypeface(myTypeface);
            //check if RadioButton is pressed
            radioGroup.setOnCheckedChangeListener(new PageCheckListener(this));
            // Both checks must pass before the global layout listener is attached; otherwise no
            // listener is installed.
            if (rootView.getViewTreeObserver() != null && rootView.getRootView() != null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
            }

            // After recreation the dialogs already exist in the fragment manager, so they are
            // found again by tag; without this the null checks in handleInternetState,
            // handleServerState and showLogoutDialog would open a second copy of each.
            if (savedInstanceState != null) {
                noInternetDialog = (ErrorDialog) fragmentManager.findFragmentByTag("no_internet_connection");
                noServerDialog = (ErrorDialog) fragmentManager.findFragmentByTag("no_server_connection");
                logoutDialog = (ErrorDialog) fragmentManager.findFragmentByTag("logout_dialog");
            }
            // Open the requested chat, show map by default
            else {
                // A chat is opened only for the start-chat action and only if the activity was not
                // launched from recents, where the old intent would otherwise reopen the same
                // chat. The chats tab is checked before the conversation is pushed, so back
                // returns to the chats list.
                if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals("com.welrilio.ACTION_START_CHAT") && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                    radioGroup.check(R.id.radio_chats);
                    Intent intent = getIntent();
                    showPrivateChat(intent.getStringExtra("ARG_LOGIN"), intent.getStringExtra("ARG_USERNAME"), intent.getBooleanExtra("ARG_GROUP_CHAT", false));
                }else {
                    radioGroup.check(R.id.radio_maps);
                }
            }
            // BIND_AUTO_CREATE starts the service if needed; serviceBound stays false until the
            // connection callback reports the binding, so service calls made before then are
            // skipped.
            bindService(new Intent(this, WelriLioService.class), serviceConnection, Context.BIND_AUTO_CREATE);

            // Must be read before location fixes can arrive, because handleLocation consults this
            // field when deciding whether to publish.
            locationEnabled = AppPreferences.isLocationEnabled();
            // Connect location client
            connectLocationClient();
            // Request location updates
            requestLocationUpdates();

            fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));
        }
    }

    /**
     * Handles a start-chat intent delivered to the running activity the same way onCreate handles
     * a fresh one, but first clears the back stack.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("com.welrilio.ACTION_START_CHAT") && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            // Popping every entry inclusively leaves only the tab fragment, so the new
            // conversation is the single back-stack entry and back goes straight to the chats
            // list.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            radioGroup.check(R.id.radio_chats);
            showPrivateChat(intent.getStringExtra("ARG_LOGIN"), intent.getStringExtra("ARG_USERNAME"), intent.getBooleanExtra("ARG_GROUP_CHAT", false));
        }
    }

    /**
     * Each resume creates and registers fresh receivers, rechecks location providers and
     * connectivity, and starts a new unread-count thread.
     */
    @Override protected void onResume() {
        super.onResume();
        // Receivers are recreated on every resume because onPause unregisters the previous
        // instances; registering one object twice would not be paired with a single unregister.
        connectivityReceiver = new MainStateReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        providersChangedReceiver = new MainRefreshReceiver(this);
        registerReceiver(providersChangedReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        // Check location providers
        checkLocationSettings();
        // Check internet connectivity
        handleInternetState(false);
        // A new thread is started on every resume; the same happens for each qualifying refresh
        // event in onRefreshEvent.
        startServerThread();
        // mainActivityPaused is false while this activity is resumed and true again from onPause.
        WelriLioApplication.getInstance().mainActivityPaused=false;
    }

    /**
     * Unregisters the receivers registered in onResume; the null checks cover a pause when
     * onResume never ran.
     */
    @Override protected void onPause() {
        super.onPause();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (providersChangedReceiver != null) {
            unregisterReceiver(providersChangedReceiver);
        }
        WelriLioApplication.getInstance().mainActivityPaused=true;
    }

    /**
     * Releases the location client, the platform listener and the service binding in that order.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        // Disconnect location client
        if (locationClient != null && locationClient.isConnected()) {
            locationClient.disconnect();
        }
        // Remove listeners
        if (locationManager != null) {
            // locationManager may already be null here because onLocationChanged clears it after
            // the first fused fix.
            locationManager.removeUpdates(locationListener);
        }
        // Unbind service connection
        if (serviceBound) {
            // Unbinding is skipped unless the connection reported a successful bind, since
            // unbinding a connection that is not bound throws.
            unbindService(serviceConnection);
        }
    }

    /** Shows chats list fragment. */
    void showChatsFragment() {
        // Tab screens replace the container without a back-stack entry, so switching tabs never
        // builds up history.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, new ChatsListFragment(), "chats");
        // commitAllowingStateLoss lets tab switches triggered by the radio group go through even
        // after the state has been saved, at the cost of that transaction being lost on restore.
        transaction.commitAllowingStateLoss();
        // Top-level screens always show the ad; the flag avoids a redundant show transaction.
        if (!adVisible) {
            showAdFragment();
        }
    }

    /** Shows contacts fragment. */
    void showContactsFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, ContactsFragment.newInstance(false), "contacts");
        transaction.commitAllowingStateLoss();
        if (!adVisible) {
            showAdFragment();
        }
    }

    /** Shows settings fragment. */
    void showSettingsFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, new SettingsFragment(), "settings");
        transaction.commitAllowingStateLoss();
        if (!adVisible) {
            showAdFragment();
        }
    }

    /** Replaces the server connection dialog with the logout dialog. */
    void showLogoutDialog() {
        // The logout dialog takes precedence over the server dialog, so the server dialog is
        // dismissed first and its field cleared; handleServerState will not recreate it while
        // logoutDialog is non-null.
        if (noServerDialog != null) {
            noServerDialog.dismiss();
            noServerDialog = null;
        }
        // Only one logout dialog is ever created; repeated calls while it is open do nothing.
        if (logoutDialog == null) {
            logoutDialog = ErrorDialog.newInstance(DialogType.DIALOG_TYPE_LOGOUT,
                    R.string.dialog_error_logout_title, R.string.dialog_error_logout_message);
            logoutDialog.show(fragmentManager, "logout_dialog");
        }
    }

    /** Shows map fragment. */
    final void showMapFragment() {
        // Also called from onRefreshEvent to rebuild the map when its markers no longer match the
        // chat users.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, new ChatMapFragment(), "map");
        transaction.commitAllowingStateLoss();
        if (!adVisible) {
            showAdFragment();
        }
    }

    /** Shows private chat. */
    final void showPrivateChat(final String login, final String username, final boolean isGroupChat) {
        // The conversation is pushed onto the back stack, unlike the tab screens, so back returns
        // to whichever tab was showing; pushed screens hide the ad.
        ConversationFragment chat = ConversationFragment.newInstance(login, username, isGroupChat);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, chat, "private_chat");
        transaction.addToBackStack("private_chat");
        transaction.commit();
        if (adVisible) {
            hideAdFragment();
        }
    }

    /**
     * Formats a telephone number given as country code and number joined by an underscore.
     *
     * @return the formatted telephone number
     */
    public static String formatPhoneNumber(String destination) {
        // Only the first two pieces are used: "1_5550100" gives "+15550100", "1_2_3" gives "+12",
        // and input without an underscore throws ArrayIndexOutOfBoundsException.
        String[] phoneNumber = destination.split("_");
        String countryCode = phoneNumber[0];
        String rest = phoneNumber[1];
        return "+" + countryCode + rest;
    }

    /** Handles internet state. */
    synchronized void handleInternetState(final boolean serverState) {
        // With a network, the no-internet dialog is closed and the service asked to connect and
        // log in; serverState true then also re-evaluates the server dialog. Without a network, at
        // most one no-internet dialog is shown.
        if (AppUtils.isNetworkAvailable()) {
            if (noInternetDialog != null) {
                noInternetDialog.dismiss();
                noInternetDialog = null;
            }
            // Skipped until the service is bound, so the first onResume before binding only
            // updates the dialog.
            if (serviceBound) {
                service.connect();
                service.login();
            }
            if (serverState) {
                handleServerState();
            }
        }
        else if (noInternetDialog == null) {
            noInternetDialog = ErrorDialog.newInstance(DialogType.DIALOG_TYPE_NO_INTERNET_CONNECTION,
                    R.string.dialog_no_internet_connection_title, R.string.dialog_no_internet_connection_message);
            noInternetDialog.show(fragmentManager, "no_internet_connection");
        }
    }

    /** Handles server state. */
    synchronized final void handleServerState() {
        // Not connected covers both an unbound service and a bound one that is not logged in.
        boolean connected = serviceBound && service.isLoggedIn();
        if (connected) {
            // The server dialog is shown only when neither the no-internet nor the logout dialog
            // is open, so those two take precedence and at most one of the three is visible from
            // this path.
            if (noServerDialog != null) {
                noServerDialog.dismiss();
                noServerDialog = null;
            }
        }
        else if (noInternetDialog == null && logoutDialog == null && noServerDialog == null) {
            noServerDialog = ErrorDialog
                    .newInstance(DialogType.DIALOG_TYPE_SERVER_NOT_CONNECTED, R.string.dialog_error_connection_title, R.string.dialog_error_connection_message);
            noServerDialog.show(fragmentManager, "no_server_connection");
        }
    }

    /** Checks if location is enabled and set status in AppPreferences. */
    synchronized final void checkLocationSettings() {
        // Derives whether location is usable now and compares it with the stored preference; only
        // a change writes the preference, republishes the profile and may prompt the user.
        boolean prefLocationEnabled = AppPreferences.isLocationEnabled();
        // Privacy preference level
        boolean timeLevelOn = AppPreferences.getLocationTimeLevel() > 0;
        // GPS provider
        boolean gpsEnabled = false;
        // Network provider
        boolean networkEnabled = false;
        // Location dialog
        ErrorDialog dialog;

        // Location privacy is off
        if (timeLevelOn) {
            // Providers are queried only when the time level is above 0; at level 0 both flags
            // stay false, so location counts as disabled without touching the system service.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        // Get location dialog
        dialog = (ErrorDialog) fragmentManager.findFragmentByTag("location_disabled");
        // Check if location is enabled
        boolean locationEnabled = timeLevelOn & (networkEnabled | gpsEnabled);
        // If preference doesn't changed
        if (prefLocationEnabled == locationEnabled) {
            // When nothing changed, any open location-disabled dialog is closed, so returning from
            // system settings with a provider turned on dismisses it.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // If preferences changed
        else {
            // This writes the preference but not the locationEnabled field, which the local
            // variable shadows; onSettingsChanged rereads the field afterwards, while the onResume
            // path leaves it as it was.
            AppPreferences.setLocationEnabled(locationEnabled);
            // Send preferences if service is bound
            if (serviceBound) {
                service.connect();
                service.login();
                service.publishVCard();
            }
            // Refresh locations otherwise
            else {
                // Records the pending change so it can be acted on once the service is available.
                needsLocationRefresh = true;
            }
            // If preferences say it's on but GPS/Network are off
            if (dialog == null && !locationEnabled && AppPreferences.getLocationTimeLevel() > 0) {
                // Show dialog to fix this
                dialog = ErrorDialog.newInstance(DialogType.DIALOG_TYPE_LOCATION_DISABLED, R.string.dialog_location_disabled_title,
                        R.string.dialog_location_disabled_message);
                dialog.show(fragmentManager, "location_disabled");
            }
        }
    }

    // Location

    /** Connecting location client. */
    private void connectLocationClient() {
        // The client is created once and reused across onCreate and onSettingsChanged calls.
        if (locationClient == null) {
            locationClient = new LocationClient(this, this, this);
        }
        if (!locationClient.isConnected() || !locationClient.isConnecting()) {
            locationClient.connect();
        }
    }

    /** Requests location updates. */
    private void requestLocationUpdates() {
        // Recreated on demand because onLocationChanged sets the field to null after the first
        // fused fix.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        // Both providers use a 1 second minimum time and 1 metre minimum distance and share the
        // one listener, so each fix from either goes through handleLocation.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TimeUnit.SECONDS.toMillis(1), 1, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TimeUnit.SECONDS.toMillis(1), 1, locationListener);
    }

    /** Stores the user location and publishes it. */
    private void handleLocation(final Location location) {
        // Coordinates are stored as floats, so the event below carries the float-rounded values
        // read back from the preferences rather than the full double precision of the fix.
        AppPreferences.setLatitude((float) location.getLatitude());
        AppPreferences.setLongitude((float) location.getLongitude());
        // The update event is posted for every fix regardless of the sharing setting; only the
        // network publish below depends on it.
        WelriLioService.getBus().post(
                new LocationUpdateEvent(AppPreferences.getLogin(), AppPreferences.getLatitude(), AppPreferences.getLongitude(), -1));
        // Uses the field captured in onCreate or onSettingsChanged, not a fresh read of the preference.
        if (locationEnabled && serviceBound) {
            service.connect();
            service.login();
            service.executor.execute(new PublishLocationTask(service));
        }
    }

    /**
     * Group creation is a pushed screen: it gets a back-stack entry and hides the ad.
     */
    @Override public final void showCreateGroup() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, new CreateGroupFragment(), "create_group_chat");
        transaction.addToBackStack("create_group_chat");
        transaction.commit();
        if (adVisible) {
            hideAdFragment();
        }
    }

    /**
     * Opens contacts in picker mode (newInstance(true)) as a pushed screen, unlike the contacts
     * tab which uses newInstance(false) without a back-stack entry; both use the tag "contacts",
     * which onFragmentResumed looks up.
     */
    @Override public final void showContactPicker() {
        final ContactsFragment contacts = ContactsFragment.newInstance(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, contacts, "contacts");
        transaction.addToBackStack("contacts");
        transaction.commit();
        if (adVisible) {
            hideAdFragment();
        }
    }

    @Override public final void showChat(String login, String username, boolean isGroupChat) {
        showPrivateChat(login, username, isGroupChat);
    }

    /**
     * Like the other service actions, the request is dropped silently when the service is not
     * bound.
     */
    @Override public final void leaveGroupChat(String chatId) {
        if (serviceBound) {
            service.connect();
            service.login();
            service.executor.execute(new RoomLeaveTask(service, chatId));
        }
    }

    @Override public final void startChat(String username, String login) {
        showPrivateChat(login, username, false);
    }

    /**
     * Media and text are not sent from here: an Attachment of the matching type is posted on the
     * service bus, and this activity does nothing further with it.
     */
    @Override public final void sendAudio(String to, File outputFile, boolean groupChat) {
        Attachment audio = new Attachment(null, Uri.fromFile(outputFile).toString(), null, to, groupChat, AttachmentType.Audio, null);
        audio.thumbnailFile = outputFile;
        WelriLioService.getBus().post(audio);
    }

    /**
     * A plain text message travels as an Attachment of type None with the text and no file URIs.
     */
    @Override public final void sendTextMessage(String to, String text, boolean groupChat) {
        WelriLioService.getBus().post(new Attachment(text, null, null, to, groupChat, AttachmentType.None, null));
    }

    /**
     * The message id is passed through so the thumbnail can be matched with the full image sent
     * later by sendFullImage under the same id.
     */
    @Override public final void sendImageThumbnail(String destination, File thumb, String messageId, boolean groupChat) {
        Attachment attachment = new Attachment(null, Uri.fromFile(thumb).toString(), null, destination, groupChat, AttachmentType.ImageThumbnail,
                messageId);
        attachment.cacheFile = thumb;
        WelriLioService.getBus().post(attachment);
    }

    /**
     * Both the original and the compressed image are given as URIs and also kept as files on the
     * attachment.
     */
    @Override public final void sendFullImage(String destination, File originalImage, File compressedImage, String messageId, boolean groupChat) {
        Attachment fullImage = new Attachment(null, Uri.fromFile(originalImage).toString(), Uri.fromFile(compressedImage).toString(), destination,
                groupChat, AttachmentType.FullImage, messageId);
        fullImage.partialFile = originalImage;
        fullImage.outputFile = compressedImage;
        WelriLioService.getBus().post(fullImage);
    }

    /**
     * Runs the typing-state sender on the service executor after connect and login, only while
     * bound.
     */
    @Override public final void sendTypingState(String to, boolean typing) {
        if (serviceBound) {
            service.connect();
            service.login();
            service.executor.execute(new WritingStatusSender(service, to, typing));
        }
    }

    /**
     * The invitees are passed on as one array, so any number of them share a single GroupInviter
     * task.
     */
    @Override public final void inviteToGroup(String to, String... invitee) {
        if (serviceBound) {
            service.connect();
            service.login();
            service.executor.execute(new GroupInviter(service, to, invitee));
        }
    }

    /**
     * Recomputes the location state, republishes the profile, then refreshes the cached flag and
     * both location sources; the flag is read after checkLocationSettings so it reflects any
     * preference that call wrote.
     */
    @Override public final void onSettingsChanged() {
        checkLocationSettings();
        if (serviceBound) {
            service.connect();
            service.login();
            service.publishVCard();
        }
        // Reading the preference here keeps handleLocation in step with a time-level or provider
        // change made in settings.
        locationEnabled = AppPreferences.isLocationEnabled();
        connectLocationClient();
        requestLocationUpdates();
    }

    @Override public final void showUser(User user) {
        showPrivateChat(user.getLogin(), user.getUsername(), false);
    }

    /**
     * The chat-specific map is pushed on the back stack but, unlike the other pushed screens,
     * leaves the ad visibility unchanged.
     */
    @Override public final void showChatMap(String login, boolean groupChat) {
        ChatMapFragment fragmentMapWithChatter = ChatMapFragment.newInstance(login, groupChat);
        fragmentManager.beginTransaction().replace(R.id.main_fragment_container, fragmentMapWithChatter, "TAG_MAP_WITH_CHATTER").addToBackStack("TAG_MAP_WITH_CHATTER").commit();
    }

    /**
     * Info screens fade in and out and are pushed with their own tags so back returns to the
     * conversation.
     */
    @Override public final void showGroupChatInfo(String to, String messageSubject) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.main_fragment_container, GroupChatInfoFragment.newInstance(to, messageSubject), "TAG_GROUP_CHAT_INFO_FRAGMENT");
        transaction.addToBackStack("TAG_GROUP_CHAT_INFO_FRAGMENT");
        transaction.commit();
        if (adVisible) {
            hideAdFragment();
        }
    }
    @Override public final void showPrivateChatInfo(String login) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.main_fragment_container, PrivateChatInfoFragment.newInstance(login), "TAG_PRIVATE_CHAT_INFO_FRAGMENT");
        transaction.addToBackStack("TAG_PRIVATE_CHAT_INFO_FRAGMENT");
        transaction.commit();
        if (adVisible) {
            hideAdFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // With at most one entry left, this back press returns to a top-level screen, so the ad is
        // shown before the default handling pops or closes.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            showAdFragment();
        }
        super.onBackPressed();
    }

    /**
     * Pops synchronously, so the previous screen is in place when this returns.
     */
    @Override public final void navigateBack() {
        fragmentManager.popBackStackImmediate();
    }

    @Override public final void onFragmentResumed() {
        // Read ads integration flag
        getResources().getBoolean(R.bool.integrate_ads);
        // hasContacts ends up true only when the fragment tagged "contacts" exists and is visible,
        // which covers both the contacts tab and the picker.
        ContactsFragment contactsFragment = (ContactsFragment) fragmentManager.findFragmentByTag("contacts");
        hasContacts = contactsFragment != null && contactsFragment.isVisible();
    }

    @Override public final void syncContacts() {
        if (serviceBound) {
            service.connect();
            service.login();
            service.syncContacts();
        }
    }

    @Override public final void onConnected(Bundle connectionHint) {
        // The time level indexes locationIntervals directly, so a level of 0 yields -1 and no
        // fused updates are requested.
        long interval = locationIntervals[AppPreferences.getLocationTimeLevel()];
        // Two requests go to the same listener: one at high accuracy with a 1 metre smallest
        // displacement and the default interval, and one at the level's interval.
        if (interval > 0) {
            LocationRequest protectedLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            protectedLocationRequest.setSmallestDisplacement(1.0F);
            LocationRequest normalLocationRequest = LocationRequest.create();
            // Worked example: level 3 gives 900 s, so 900000 ms, and the fastest interval that
            // setInterval derives is 900000 / 6 = 150000 ms.
            long intervalMillis = TimeUnit.SECONDS.toMillis(interval);
            normalLocationRequest.setInterval(intervalMillis);
            // setPriority returns the request it was called on, so highAccuracyLocationRequest is
            // normalLocationRequest itself, now at high priority with the level's interval.
            LocationRequest highAccuracyLocationRequest = normalLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationClient.requestLocationUpdates(protectedLocationRequest, this);
            locationClient.requestLocationUpdates(highAccuracyLocationRequest, this);
        }
    }

    @Override public final void onDisconnected() {

    }

    /**
     * The failure is reported through ACRA as an IllegalStateException carrying the result text;
     * no reconnect is attempted, so fused updates stop until the client is connected again.
     */
    @Override public final void onConnectionFailed(ConnectionResult connectionResult) {
        ACRA.getErrorReporter().handleException(new IllegalStateException(connectionResult.toString()));
    }

    /**
     * A fused fix is handled like a platform one and then stops the platform listener, leaving the
     * LocationClient as the only source until requestLocationUpdates runs again.
     */
    @Override public final void onLocationChanged(Location location) {
        handleLocation(location);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    /**
     * Maps each dialog's button to its follow-up action; types not listed are ignored.
     */
    @Override public final void onDialogClick(final ErrorDialog dialog, final DialogType type) {
        switch (type) {
            case DIALOG_TYPE_LOCATION_DISABLED:
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case DIALOG_TYPE_NO_INTERNET_CONNECTION:
                // Retrying from the no-internet dialog only rechecks the network; it dismisses the
                // dialog itself when the network is back.
                handleInternetState(false);
                break;
            case DIALOG_TYPE_SERVER_NOT_CONNECTED:
                // The server dialog retries the connection, then rechecks the network with
                // serverState true so handleServerState can close the dialog once logged in.
                if (serviceBound) {
                    service.connect();
                    service.login();
                }
                handleInternetState(true);
                break;
            // This case and the one after it finish the activity; only here the user is sent back
            // to WelcomeActivity.
            case DIALOG_TYPE_ALREADY_LOGGED_IN:
                dialog.dismiss();
                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
                break;
            case DIALOG_TYPE_NO_GOOGLE_PLAY:
                dialog.dismiss();
                finish();
                break;
            case DIALOG_TYPE_INFO:
            case DIALOG_TYPE_LOGOUT:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override public final void setLocationShared(String chat, String login, boolean shared) {
        if (serviceBound) {
            service.connect();
            service.login();
            service.executor.execute(new LocationPermissionSender(service, chat, shared, login));
        }
    }

    /**
     * Sends a chat-type packet carrying only the blocked extension straight over the service
     * connection, then posts the destination login as a Username event on the bus.
     */
    public final void sendChatPacket(String destination, final boolean blocked) {
        WelriLioService service = this.service;
        // The login becomes a full address by appending the server domain. getRosterBlockStatus
        // and setRosterBlockStatus append the same suffix, the domain ContactAddTask writes the
        // roster items under, so all three must stay in step.
        String to = destination + "@chatserver.example";
        Message message = new Message();
        message.setType(Message.Type.chat);
        message.setTo(to);
        message.addExtension(new MessageBlockedExtension(blocked));
        service.connection.sendPacket(message);
        WelriLioService.bus.post(new Username(destination));
    }

    @Override public final void showSettingsTab() {
        radioGroup.check(R.id.radio_settings);
    }

    /**
     * Each call starts a new thread running an UnreadCountRunnable for this activity; calls are
     * not coalesced, so several may run at once.
     */
    private void startServerThread() {
        Runnable runnable = new UnreadCountRunnable(this);
        Thread mythread = new Thread(runnable);
        mythread.start();

    }

    /**
     * Bus handlers can be called on the posting thread, so the three UI-affecting handlers hand
     * their work to the UI thread.
     */
    @Subscribe public void onConnectionEvent(final ServerResponseEvent data) {
        runOnUiThread(new ConnectionEventRunnable(this, data));
    }
    @Subscribe public void onLoginEvent(final ConnectionStateEvent data) {
        runOnUiThread(new LoginEventRunnable(this, data));
    }
    @Subscribe public void onRefreshEvent(final Text chatData) {
        // A recount runs when no conversation is open, when the text is null, or when the text
        // does not start with the open conversation's login; with login "u1" open, text "u1 hi" is
        // skipped and "u2 hi" triggers it.
        if(((ConversationFragment.getLogin() == null) || (ConversationFragment.getLogin() != null && (chatData.text == null || (chatData.text != null && !chatData.text.startsWith(ConversationFragment.getLogin()))))) || chatData.text==null) {
            startServerThread();
            // Refresh map if the number of chat users changed
            ChatMapFragment mapFragment = (ChatMapFragment) fragmentManager.findFragmentByTag("map");
            if(mapFragment != null && mapFragment.isVisible()) {
                // The map is rebuilt only when the number of chat users no longer matches the
                // number of markers, not on every event, and only while its tab is still chosen:
                // another tab chosen meanwhile is not replaced.
                if(DatabaseEventHandler.getAllChatUsers().size() != mapFragment.userMarkers.size()
                        && radioGroup.getCheckedRadioButtonId() == R.id.radio_maps) {
                    showMapFragment();
                }
            }
        }
    }

    @Subscribe public void onEnterGroupChatEvent(final KeyValue data) {
        runOnUiThread(new OpenGroupChatRunnable(this, data));
    }

    /**
     * Hide and show use commit, unlike the tab transactions, and update adVisible immediately.
     */
    private void hideAdFragment() {
        fragmentManager.beginTransaction().hide(adFragment).commit();
        adVisible = false;
    }

    final void showAdFragment() {
        fragmentManager.beginTransaction().show(adFragment).commit();
        adVisible = true;
    }

    /**
     * Looks up the roster entry for the login plus the server domain and returns its block value;
     * "none" is returned when the service, connection, roster or entry is missing.
     */
    public final String getRosterBlockStatus(String value) {
        String blocked = "none";
        if(service != null) {
            if (service.connection != null && service.connection.getRoster() != null) {
                RosterEntry entry = service.connection.getRoster().getEntry(value + "@chatserver.example");
                if (entry != null) {
                    blocked = entry.getMsgblock();
                }
            }
        }
        return blocked;
    }

    /**
     * The listener is stored on the service only while it is non-null; otherwise the call has no
     * effect.
     */
    public final void setServiceCallback(OnStateChangedListener onStateChangedListener) {
        if(service != null) {
            service.messageBlockListener = onStateChangedListener;
        }
    }

    /**
     * Changes the block value on the local roster entry only; nothing happens when the service,
     * connection, roster or entry is missing.
     */
    public final void setRosterBlockStatus(String value, String status) {
        if(service != null && service.connection != null && service.connection.getRoster() != null) {
            RosterEntry entry = service.connection.getRoster().getEntry(value + "@chatserver.example");
            if (entry != null) {
                entry.setMsgblock(status);
            }
        }
    }
}
