package com.welrilio.gui;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.BaseActivity;
import com.welrilio.R;
import com.welrilio.communication.PresenceStatusUpdater;
import com.welrilio.communication.RosterNameUpdater;
import com.welrilio.communication.WelriLioService;
import com.welrilio.fragment.CodeEntryFragment;
import com.welrilio.fragment.SetLocationFragment;
import com.welrilio.fragment.SetUsernameFragment;
import com.welrilio.fragment.VerifyPhoneFragment;
import com.welrilio.fragment.dialog.DialogListener;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;
import com.welrilio.communication.message.ServerResponseEvent;
import com.welrilio.communication.message.RegistrationEvent;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.message.StatusCode;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.acra.ACRA;

/**
 * Hosts the registration pages, from phone verification through code entry and name to location.
 * Service events reach it only through eventQueue, so they run only while the activity is resumed.
 */
public class RegisterActivity
		extends BaseActivity
		implements DialogListener, RegistrationCallbacks {

	/**
	 * Created in the constructor so it exists before onCreate binds. The same instance must be
	 * passed to unbindService.
	 */
	private final ServiceConnection serviceConnection;
	private EventQueueHandler eventQueue;
	/**
	 * Every service access checks this first; service is used only while it is true.
	 */
	boolean bound;
	WelriLioService service;

	/**
	 * Radio group of the page indicators.
	 */
	RadioGroup pageIndicators;

	View rootView;
	View blockingView;
	SmoothProgressBar progressBar;
	ErrorDialog noInternetDialog;
	private ErrorDialog noServerDialog;
	boolean resumed;

	/**
	 * Handles connectivity changes.
	 */
	private ConnectivityReceiver connectivityReceiver;

	/**
	 * Client used to obtain the registration id.
	 */
	GoogleCloudMessaging gcmClient;

	/**
	 * The stored registration id.
	 */
	String registrationId;

	public RegisterActivity () {
		bound = false;
		serviceConnection = new RegisterServiceConnection(this);
	}

	@Override
	protected void onCreate (final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_register);

		// Must exist before onResume, which reads and drains the queue.
		eventQueue = new EventQueueHandler (this);

		// Find the children.
		pageIndicators = (RadioGroup) findViewById (R.id.page_indicators);
		rootView = findViewById (R.id.root);
		blockingView = findViewById (R.id.blocking_view);
		progressBar = (SmoothProgressBar) findViewById (R.id.smooth_progress_bar);

		fragmentManager.addOnBackStackChangedListener (new RegisterPageListener (this));

		// Listen for keyboard events.
		if (rootView.getViewTreeObserver () != null &&
			 rootView.getRootView () != null) {
			rootView.getViewTreeObserver ().addOnGlobalLayoutListener (
					new RegisterKeyboardListener (this));
		}

		// Only on a fresh start. After recreation the fragment manager restores the current page
		// and its back stack, so adding the first page again would stack a second one.
		if (savedInstanceState == null) {
			// Load the first page.
			final FragmentTransaction fragmentTransaction =
					fragmentManager.beginTransaction ();
			fragmentTransaction.replace (
					R.id.fragment_container,
					new VerifyPhoneFragment (),
					"verifyPhoneNumber");
			fragmentTransaction.commit ();

			pageIndicators.check (R.id.page_indicator_1);
		}

		// Bind to the service.
		bindService (
				new Intent (this, WelriLioService.class),
				serviceConnection,
				Context.BIND_AUTO_CREATE);

		// Prepare the registration id.
		if (checkPlayServices ()) {
			gcmClient = GoogleCloudMessaging.getInstance (this);
			registrationId = loadRegistrationId (this);

			// An empty id means none is stored or it was stored under another app version, so a
			// new one is requested.
			if (registrationId.isEmpty ()) {
				startGcmRegistration ();
			}
		}

		resumed = true;
	}

	@Override
	protected void onResume () {
		super.onResume ();

		// Check Google Play.
		checkPlayServices ();

		// Update the queue state.
		eventQueue.paused = false;

		// Push pending messages.
		while (!eventQueue.paused && eventQueue.pendingTasks.size () > 0) {
			try {
				// Tasks are posted oldest first, and each is removed only after its post returns.
				eventQueue.post (eventQueue.pendingTasks.get (0));
				eventQueue.pendingTasks.removeElementAt (0);
			} catch (IllegalStateException ignore) {}
		}

		// Prepare the connectivity receiver.
		connectivityReceiver = new ConnectivityReceiver (this);
		// Registered here and unregistered in onPause, so connectivity broadcasts reach this
		// activity only while it is in the foreground.
		registerReceiver (
				connectivityReceiver,
				new IntentFilter (ConnectivityManager.CONNECTIVITY_ACTION));

		// Check if there still is an Internet connection.
		updateInternetDialog ();

		resumed = true;
	}

	/**
	 * From here on, service events are held in pendingTasks and replayed by onResume.
	 */
	@Override
	protected void onPause () {
		super.onPause ();

		// Update the queue state.
		eventQueue.paused = true;

		// Remove the connectivity receiver.
		if (connectivityReceiver != null)
			unregisterReceiver (connectivityReceiver);

		resumed = false;
	}

	/**
	 * The bound check matters because unbinding a connection that is not bound throws
	 * IllegalArgumentException.
	 */
	@Override
	protected void onDestroy () {
		// Unbind from the service.
		if (bound)
			unbindService (serviceConnection);

		resumed = false;
		super.onDestroy ();
	}

	@Override
	protected void onStop () {
		resumed = false;
		super.onStop ();
	}

	@Override
	public boolean onOptionsItemSelected (final MenuItem item) {
		switch (item.getItemId ()) {
			case android.R.id.home:
				onBackPressed ();
				return true;

			default:
				return super.onOptionsItemSelected (item);
		}
	}

	/**
	 * Does nothing until the service is bound. Otherwise the blocking view stays up until
	 * hideBlockingView is called, and the request always goes out on a freshly opened connection.
	 */
	@Override
	public final void registerUser (final String countryCode,
								    final String phoneNumber) {
		if (!bound)
			return;
		showBlockingView ();

		// Ensure a clean state.
		service.disconnect ();
		service.connect ();

		// Send registration request.
		service.executor.execute (
				new RosterNameUpdater (service, countryCode, phoneNumber));
	}

	@Override
	public final void verifyCode (final String code) {
		if (!bound)
			return;
		showBlockingView ();

		// Ensure a clean state.
		service.disconnect ();
		service.connect ();

		// Send verification request.
		service.executor.execute (
				new PresenceStatusUpdater (service, code));
	}

	@Override
	public final void saveUsername (final String username) {
		// Save the name.
		AppPreferences.setUsername (username);

		// Move on to the next page.
		final FragmentTransaction fragmentTransaction =
				fragmentManager.beginTransaction ();
		fragmentTransaction.setCustomAnimations (R.anim.slide_in_right, R.anim.slide_out_left);
		fragmentTransaction.replace (
				R.id.fragment_container,
				new SetLocationFragment (),
				"setLocation");
		fragmentTransaction.addToBackStack ("setLocation");
		fragmentTransaction.commit ();

		// Indicator 3 marks the location page.
		pageIndicators.check (R.id.page_indicator_3);
	}

	/**
	 * Shows the page to enter the code.
	 */
	final void showCodeEntryPage () {
		final FragmentTransaction fragmentTransaction =
				fragmentManager.beginTransaction ();
		fragmentTransaction.setCustomAnimations (R.anim.slide_in_right, R.anim.slide_out_left);
		fragmentTransaction.replace (
				R.id.fragment_container,
				new CodeEntryFragment (),
				"enterCode");
		fragmentTransaction.addToBackStack ("enterCode");
		fragmentTransaction.commit ();

		// The code entry page keeps indicator 1, the same as the phone page, so both count as the
		// first step.
		pageIndicators.check (R.id.page_indicator_1);
	}

	/**
	 * Shows the page to save the settings.
	 */
	final void showSettingsPage () {
		final FragmentTransaction fragmentTransaction =
				fragmentManager.beginTransaction ();
		fragmentTransaction.setCustomAnimations (R.anim.slide_in_right, R.anim.slide_out_left);
		fragmentTransaction.replace (
				R.id.fragment_container,
				new SetUsernameFragment (),
				"saveSettings");
		fragmentTransaction.addToBackStack ("saveSettings");
		fragmentTransaction.commit ();

		pageIndicators.check (R.id.page_indicator_2);
	}

	/**
	 * The preference is stored even when the service is not bound; only the login and the location
	 * send are skipped.
	 */
	@Override
	public final void setDataSaving (final boolean allowed) {
		// Save the preference; off is the level never, on keeps the default level.
		AppPreferences.setLocationEnabled (allowed);
		if (!allowed)
			AppPreferences.setLocationTimeLevel (0);

		if (!bound)
			return;
		showBlockingView ();

		// Ensure a clean state.
		service.disconnect ();
		service.connect ();

		// Send login request.
		service.login ();

		// Publish the location setting.
		service.publishVCard ();
	}

	@Override
	public final void onDialogClick (final ErrorDialog dialog,
									 final DialogType type) {
		switch (type) {
			// Retry to obtain the registration id.
			case DIALOG_TYPE_GCM_ERROR:
				// A valid id may have been stored since the dialog was shown, so registration
				// restarts only if none is found.
				registrationId = loadRegistrationId (this);
				if (registrationId.isEmpty ()) {
					startGcmRegistration ();
				}
				dialog.dismiss ();
				break;

			// Check the Internet connection.
			case DIALOG_TYPE_NO_INTERNET_CONNECTION:
				// The dialog is closed and cleared only once a connection is back; otherwise it
				// stays open.
				updateInternetDialog ();
				break;

			case DIALOG_TYPE_SERVER_NOT_CONNECTED:
				dialog.dismiss ();
				// Cleared so that the next updateServerDialog call can show it again.
				noServerDialog = null;
				break;

			default:
				dialog.dismiss ();
				break;
		}
	}

	/**
	 * Shows the blocking view, e.g. while a transaction is being executed.
	 */
	private void showBlockingView () {
		blockingView.setVisibility (View.VISIBLE);
		progressBar.setVisibility (View.VISIBLE);
	}

	/**
	 * Hides the progress bar and the blocking view.
	 */
	final void hideBlockingView () {
		progressBar.setVisibility (View.GONE);
		blockingView.setVisibility (View.GONE);
	}

	/**
	 * Checks the Google Play Services.
	 *
	 * @return True if the needed Play Services are installed on the device.
	 */
	private boolean checkPlayServices () {
		// Returns false both when a resolution dialog is shown and when the activity finishes.
		// onResume ignores the result and relies only on the dialog.
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable (this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError (resultCode)) {
				// Let the user resolve the error.
				GooglePlayServicesUtil.getErrorDialog (
						resultCode,
						this,
						9000).show ();
			} else {
				// Report the error and close the activity.
				ACRA.getErrorReporter ().handleException (
						new IllegalStateException (
								"No valid Google Play Services APK found."));
				finish ();
			}
			return false;
		}
		return true;
	}

	/**
	 * Gets the stored registration id.
	 *
	 * @param context Currently running instance.
	 * @return The stored registration id or an empty one.
	 */
	private static String loadRegistrationId (final Context context) {
		// Check for an existing registration id.
		String id = AppPreferences.getGoogleCloudMessagingRegistrationId ();

		// Both an empty stored id and a version mismatch yield "", so callers test only isEmpty.
		if (id.isEmpty ())
			return "";

		// Check if the app was updated; the registration id may no longer be
		// valid.
		else if (AppPreferences.getGoogleCloudMessagingAppVersion () !=
				 getAppVersion (context)) {
			return "";
		}
		return id;
	}

	/**
	 * Stores the registration id together with the current app version.
	 *
	 * @param id The registration id.
	 */
	final void storeRegistrationId (final String id) {
		// The version is stored with the id so that loadRegistrationId treats the id as stale once
		// versionCode changes.
		final int appVersion = getAppVersion (this);
		AppPreferences.setGoogleCloudMessagingRegistrationId (id);
		AppPreferences.setGoogleCloudMessagingAppVersion (appVersion);
	}

	/**
	 * Gets the version number of the current app version.
	 *
	 * @param context Context of the app.
	 * @return The version code.
	 */
	private static int getAppVersion (final Context context) {
		try {
			final PackageInfo packageInfo =
					context.getPackageManager ().getPackageInfo (
							context.getPackageName (),
							0);
			// The app's own package is always installed, so the exception is rethrown unchecked
			// instead of being handled.
			return packageInfo.versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			throw new RuntimeException (
					"Could not get package name: " + e);
		}
	}

	/**
	 * Starts the registration in the background.
	 */
	private void startGcmRegistration () {
		new GcmRegisterTask (this).execute (null, null, null);
	}

	/**
	 * Checks if there is no Internet connection and shows an error dialog.
	 */
	final synchronized void updateInternetDialog () {
		// Check if there is an Internet connection.
		final NetworkInfo networkInfo = ((ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo ();
		// A network still being set up counts as connected, so it does not bring up the dialog.
		final boolean connected = networkInfo != null &&
								  networkInfo.isConnectedOrConnecting ();

		if (connected) {
			// Dismiss the dialog if it still is running.
			if (noInternetDialog != null) {
				noInternetDialog.dismiss ();
				noInternetDialog = null;
			}
		} else if (noInternetDialog == null) {
			// Inform the user.
			noInternetDialog = ErrorDialog.newInstance (
					DialogType.DIALOG_TYPE_NO_INTERNET_CONNECTION,
					R.string.dialog_no_internet_connection_title,
					R.string.dialog_no_internet_connection_message);
			// At most one instance exists: a non-null noInternetDialog blocks a second one.
			noInternetDialog.show (
					fragmentManager,
					"no_internet_connection");
		}
	}

	/**
	 * Checks if the app is not able to reach the server and shows an error
	 * dialog.
	 */
	final synchronized void updateServerDialog () {
		// Check if there is still no connection to the server.
		final boolean connected = bound && service.isLoggedIn ();

		// When not bound, the short-circuit avoids touching service. The server dialog is held
		// back while the no-Internet dialog is up, so only one of the two connection errors shows
		// at a time.
		if (connected) {
			if (noServerDialog != null) {
				noServerDialog.dismiss ();
				noServerDialog = null;
			}
		} else if (noInternetDialog == null && noServerDialog == null) {
			// Inform the user.
			noServerDialog = ErrorDialog.newInstance (
					DialogType.DIALOG_TYPE_SERVER_NOT_CONNECTED,
					R.string.dialog_error_connection_title,
					R.string.dialog_error_connection_message);
			noServerDialog.show (
					fragmentManager,
					"no_server_connection");
		}
	}

	/**
	 * Inserts the connection status to the event queue.
	 *
	 * @param connectionEvent The server's status.
	 */
	@Subscribe
	public void onConnectionEvent (final ServerResponseEvent connectionEvent) {
		// All four event handlers go through the queue, so events that arrive while paused are
		// replayed in onResume instead of touching a stopped activity.
		this.eventQueue.enqueue (
				new ConnectionStatusRunnable (this, connectionEvent));
	}

	/**
	 * Inserts the registration status to the event queue.
	 *
	 * @param registrationEvent The server's status.
	 */
	@Subscribe
	public void onRegistrationEvent (final RegistrationEvent registrationEvent) {
		this.eventQueue.enqueue (
				new RegistrationResultRunnable (this, registrationEvent));
	}

	/**
	 * Inserts the credential confirmation result to the event queue.
	 *
	 * @param statusCodeEvent The confirmation status.
	 */
	@Subscribe
	public void onVerificationEvent (final StatusCode statusCodeEvent) {
		this.eventQueue.enqueue (
				new ConfirmationResultRunnable (this, statusCodeEvent));
	}

	/**
	 * Inserts the current login state to the event queue.
	 *
	 * @param stateEvent The login event.
	 */
	@Subscribe
	public void onLoginEvent (final ConnectionStateEvent stateEvent) {
		this.eventQueue.enqueue(new ServerStatusRunnable(this, stateEvent));
	}
}
