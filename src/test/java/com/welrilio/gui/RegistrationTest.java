/*
 * Drives registration end to end under Robolectric, from the welcome screen through the phone,
 * code, name and location pages to the main screen. Each test launches the app through Harness and
 * clicks the welcome screen's agree button. It then builds RegisterActivity from the intent that
 * was started and fills and submits the pages of its fragment container one after another. The
 * helpers reach views only on the page now in the container, so every step first waits with
 * waitForPage until the expected fragment has a view. Dialogs are found by fragment tag and told
 * apart by the int "title" in their arguments. The harness supplies the confirmation code, the
 * server log and further clients that check what the server received.
 */
package com.welrilio.gui;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welrilio.AppPreferences;
import com.welrilio.Harness;
import com.welrilio.R;
import com.welrilio.fragment.CodeEntryFragment;
import com.welrilio.fragment.SetLocationFragment;
import com.welrilio.fragment.SetUsernameFragment;
import com.welrilio.fragment.VerifyPhoneFragment;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Registration as a new user runs it: welcome screen, phone number, code, name, location, main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The login the app should derive from country code 49 and the number 1701234567 that the
     * tests enter: the country code, an underscore, then the number.
     */
    private static final String LOGIN = "49_1701234567";

    private final Application app = RuntimeEnvironment.getApplication();
    private Harness harness;
    /**
     * Kept so tearDown can pause, stop and destroy the activity. It is null until agree() builds
     * it, or after a test has destroyed the activity itself.
     */
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        harness.close();
    }

    /** Launches the app and agrees on the welcome screen. */
    private Activity agree() throws Exception {
        final Activity welcome = Harness.launch();
        welcome.findViewById(R.id.agree).performClick();
        // The welcome screen only starts RegisterActivity by intent, and Robolectric does not
        // launch it, so the test builds the activity from the recorded intent.
        final Intent next = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(RegisterActivity.class, next).setup();
        register = controller.get();
        // Waits for the activity's bound flag so that every step after agree() runs on a bound
        // activity.
        waitFor(() -> register.bound);
        return welcome;
    }

    private Fragment page() {
        // The page changes each time a step succeeds, so callers read it again each time instead
        // of keeping it.
        return register.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void waitForPage(final Class<? extends Fragment> type) throws InterruptedException {
        // Both checks are needed: a fragment can sit in the container before its view exists, and
        // type() and click() dereference getView().
        waitFor(() -> type.isInstance(page()) && page().getView() != null);
    }

    /** The title of the dialog shown under the tag, or 0. */
    private int dialog(final String tag) {
        final Fragment dialog = register.getFragmentManager().findFragmentByTag(tag);
        // A fragment that is found but not added counts as no dialog. Returning 0 lets a test wait
        // for a dismissed dialog with dialog(tag) == 0. A shown dialog must carry arguments, or
        // this throws.
        return dialog == null || !dialog.isAdded() ? 0 : dialog.getArguments().getInt("title");
    }

    /** Presses OK on the dialog shown under the tag. */
    private void ok(final String tag) {
        ((DialogFragment) register.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.ok).performClick();
    }

    /**
     * Only sets the text and sends nothing; the current page must already have a view.
     */
    private void type(final int field, final String text) {
        ((EditText) page().getView().findViewById(field)).setText(text);
    }

    private void click(final int button) {
        page().getView().findViewById(button).performClick();
    }

    private void phone(final String number) {
        // Always country code 49, so any number entered here gives a login that begins with "49_".
        type(R.id.country_code_edit, "49");
        type(R.id.phone_number, number);
        click(R.id.ok);
    }

    private void code(final String code) {
        type(R.id.verification_code, code);
        click(R.id.ok);
    }

    private void name(final String name) {
        type(R.id.username, name);
        click(R.id.ok);
    }

    /** Phone number and code: the name page is open. */
    private void confirmed() throws Exception {
        agree();
        // Code 49 with 1701234567 gives LOGIN, so the code typed next is the one the harness holds
        // for that login.
        phone("1701234567");
        waitForPage(CodeEntryFragment.class);
        code(harness.codeFor(LOGIN));
        waitForPage(SetUsernameFragment.class);
    }

    private void network(final boolean up) {
        final ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // When up, a connected Wi-Fi network is set; when down, there is no active network at all.
        // Setting the shadow sends nothing by itself, so the broadcast afterwards is what lets the
        // app notice the change.
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void welcomeTermsAndAgreeOpenRegistrationAndRegisterForPush() throws Exception {
        final Activity welcome = Harness.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        welcome.findViewById(R.id.terms_conditions).performClick();
        final Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("http://app.example/termsandconditions/"), terms.getData());

        // agree() returns the welcome activity, which must be finishing once it has started
        // registration.
        assertTrue(agree().isFinishing());
        waitForPage(VerifyPhoneFragment.class);
        // The push registration id is stored asynchronously, so the test waits for the preference
        // to be non-empty before comparing it with the activity's registrationId.
        waitFor(() -> !AppPreferences.getGoogleCloudMessagingRegistrationId().isEmpty());
        assertEquals(register.registrationId, AppPreferences.getGoogleCloudMessagingRegistrationId());
    }

    @Test
    public void chosenCountryFillsItsCode() throws Exception {
        agree();
        waitForPage(VerifyPhoneFragment.class);
        click(R.id.select_country);
        final ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        int germany = 0;
        // Searches by name so the test does not depend on the list's order. It runs past the end
        // of the list if no entry is called Germany.
        while (!"Germany".equals(choose.adapter.getPair(germany).first)) {
            germany++;
        }
        final ListView list = choose.findViewById(android.R.id.list);
        list.performItemClick(null, germany, germany);
        assertTrue(choose.isFinishing());
        // The chooser was built by hand rather than started for a result, so its result code and
        // intent are handed to the page directly, with request code 0.
        page().onActivityResult(0, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("49", ((EditText) page().getView().findViewById(R.id.country_code_edit)).getText().toString());
        assertEquals("Germany", AppPreferences.getCountryName());
    }

    @Test
    public void phoneNumberBringsTheCodePage() throws Exception {
        agree();
        waitForPage(VerifyPhoneFragment.class);
        // An empty number must bring the registration error dialog.
        phone("");
        waitFor(() -> dialog("dialog") == R.string.dialog_error_registration_title);
        ok("dialog");
        // The log line checked below contains the push token, so the real number is sent only
        // after the token is stored.
        waitFor(() -> !AppPreferences.getGoogleCloudMessagingRegistrationId().isEmpty());
        phone("1701234567");
        waitForPage(CodeEntryFragment.class);
        assertEquals(LOGIN, AppPreferences.getLogin());
        assertNotNull(harness.codeFor(LOGIN));
        assertTrue(harness.log.toString().contains(LOGIN + " registering, device android, push token "
                + AppPreferences.getGoogleCloudMessagingRegistrationId()));
    }

    @Test
    public void registeredNumberGetsANewCode() throws Exception {
        // A harness client for LOGIN is made and dropped before the app registers. The app's own
        // registration is therefore expected to be the second SMS to that login.
        harness.client(LOGIN).disconnect();
        agree();
        phone("1701234567");
        waitForPage(CodeEntryFragment.class);
        // Splitting on the marker gives one more piece than there are occurrences, so subtracting
        // 1 counts them. For example, a log with two such lines splits into 3 pieces, which gives
        // 2.
        assertEquals(2, harness.log.toString().split("SMS to " + LOGIN).length - 1);
    }

    @Test
    public void printedCodeBringsTheNamePage() throws Exception {
        agree();
        phone("1701234567");
        waitForPage(CodeEntryFragment.class);
        // A wrong code keeps the user on the code page and shows the confirmation error dialog.
        code("000000x");
        waitFor(() -> dialog("dialog") == R.string.dialog_error_confirmation_title);
        assertTrue(page() instanceof CodeEntryFragment);
        ok("dialog");
        // An empty code cannot be sent
        type(R.id.verification_code, "");
        assertFalse(page().getView().findViewById(R.id.ok).isEnabled());
        code(harness.codeFor(LOGIN));
        waitForPage(SetUsernameFragment.class);
    }

    @Test
    public void displayNameBringsTheLocationPage() throws Exception {
        confirmed();
        // A single letter is refused with the username error dialog.
        name("A");
        waitFor(() -> dialog("dialog") == R.string.dialog_error_username_title);
        assertTrue(page() instanceof SetUsernameFragment);
        ok("dialog");
        name(" Anna ");
        waitForPage(SetLocationFragment.class);
        // The stored name is the trimmed one, without the spaces typed around it.
        assertEquals("Anna", AppPreferences.getUsername());
    }

    @Test
    public void finishingPublishesTheProfileAndOpensTheMainScreen() throws Exception {
        confirmed();
        name("Anna");
        waitForPage(SetLocationFragment.class);
        ((RadioButton) page().getView().findViewById(R.id.off)).setChecked(true);
        click(R.id.finish);
        waitFor(() -> register.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.isUserRegistered());

        // Destroys the register activity here and clears controller, so tearDown does not destroy
        // it a second time.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(Harness.launch() instanceof MainActivity);
        // Off stays off, at the level never, once the main screen has logged in and sent its settings
        waitFor(() -> harness.service.isLoggedIn());
        harness.drainService();
        assertFalse(AppPreferences.isLocationEnabled());
        assertEquals(0, AppPreferences.getLocationTimeLevel());

        // A second user reads Anna's vCard from the server. This shows the profile was published
        // to the server, not only stored on the device.
        final XMPPConnection other = harness.client("49_1709999999");
        final VCard card = new VCard();
        card.load(other, LOGIN + "@xmpp.example");
        assertEquals("Anna", card.getField("nickname"));
        // The off choice reaches the server as the string "0" in location_enabled.
        assertEquals("0", card.getField("location_enabled"));
        other.disconnect();
    }

    @Test
    public void noNetworkAndServerDownShowTheirDialogsUntilTheyComeBack() throws Exception {
        agree();
        waitForPage(VerifyPhoneFragment.class);
        // With no active network the no-internet dialog appears. It goes away only after a
        // connected network is broadcast.
        network(false);
        waitFor(() -> dialog("no_internet_connection") == R.string.dialog_no_internet_connection_title);
        network(true);
        waitFor(() -> dialog("no_internet_connection") == 0);

        // With the server stopped, sending the number gives the server-connection dialog instead
        // of the code page.
        harness.server.stop();
        phone("1701234567");
        // every queued service task has run and posted its result
        harness.drainService();
        waitFor(() -> dialog("no_server_connection") == R.string.dialog_error_connection_title);
        harness.server.start();
        // Points welrilio.xmpp.port at the port the restarted server reports, before OK, so that
        // the retry below is made against it.
        System.setProperty("welrilio.xmpp.port", String.valueOf(harness.server.getPort()));
        ok("no_server_connection");
        waitFor(() -> dialog("no_server_connection") == 0);
        // OK on the dialog only closes it; the number is sent again by pressing the page's own OK.
        click(R.id.ok);
        waitForPage(CodeEntryFragment.class);
        // Requires the dialog fragment to be removed entirely, not just hidden or detached.
        assertNull(register.getFragmentManager().findFragmentByTag("no_server_connection"));
    }
}
