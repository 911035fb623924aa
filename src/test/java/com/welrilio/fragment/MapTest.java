/*
 * Checks the app's map and location behaviour under Robolectric against plain Smack clients acting
 * as other users. start stores a location interval level and launches the app. locate pushes GPS
 * fixes through the shadow LocationManager. contact, share and placed make a client a stored user,
 * exchange location permission with it and move it. What the app publishes is read from pubsub
 * event collectors on those clients, and what it shows from ChatMapFragment's userMarkers,
 * myLocationMarkers and camera. Order matters: start runs before contact, and share comes before
 * placed wherever a user's marker must be visible.
 */
package com.welrilio.fragment;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.welrilio.AppPreferences;
import com.welrilio.Harness;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.extension.LocationBlockedExtension;
import com.welrilio.communication.iq.StartGroupChatIQ;
import com.welrilio.communication.iq.VCardIQSet;
import com.welrilio.fragment.dialog.ErrorDialog;
import com.welrilio.gui.MainActivity;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

import java.time.Duration;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The map and location jobs against the stand-in server: my location, others' locations, who is
 * shown, per-chat maps, sharing per chat, the interval level, the location dialog, marker taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private static final String ME = "49_1710000001";
    private static final String ANNA = "49_1710000002";
    private static final String BEN = "49_1710000003";

    private Harness harness;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
        harness.registeredUser(ME);
    }

    @After
    public void tearDown() {
        harness.close();
    }

    private static LocationManager locationManager() {
        // Uses the application's LocationManager, the one whose shadow the tests feed and inspect.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A fix from the GPS provider, as the device reports it, a quarter of an hour after the last one. */
    private static void locate(final double latitude, final double longitude) {
        // The clock jumps fifteen minutes before every fix, so each one is newer than the last. At
        // level 3, 900000 ms is exactly that span.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        // Idling the main looper delivers the fix to the app's listeners before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requested(final long intervalMillis) {
        // True if any GPS request has exactly this interval, e.g. 900000 after start(3) or 60000
        // after level 5 is chosen.
        for (final LocationRequest request : shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER)) {
            if (request.getIntervalMillis() == intervalMillis) {
                return true;
            }
        }
        return false;
    }

    private static ChatMapFragment map(final Activity activity) {
        // Returns the fragment in the main container, cast to the map.
        return (ChatMapFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private static Pair<Marker, Marker> markerOf(final Activity activity, final String login) {
        // Entries are matched by login, and the marker pair is returned whole. Null means the map
        // has no marker for that user.
        for (final Map.Entry<User, Pair<Marker, Marker>> entry : map(activity).userMarkers.entrySet()) {
            if (entry.getKey().getLogin().equals(login)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** Shows the map tab anew, as a user going to another tab and back does. */
    private static void reopenMap(final Activity activity) {
        final RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.radio_group_main);
        // Going to Chats and back to Maps builds the map fragment anew, so it reads the current
        // database.
        tabs.check(R.id.radio_chats);
        tabs.check(R.id.radio_maps);
    }

    /** Starts the app of a user who chose the level when registering (and published that choice). */
    private MainActivity start(final int level) throws Exception {
        // The level is stored before launch so the service starts with it. Location counts as
        // enabled only for levels above 0.
        AppPreferences.setLocationTimeLevel(level);
        AppPreferences.setLocationEnabled(level > 0);
        final MainActivity activity = (MainActivity) Harness.launch();
        waitFor(() -> harness.service.isLoggedIn());
        // The vCard is published only after login, so the choice reaches the server.
        harness.service.publishVCard();
        return activity;
    }

    /** A position published as the app's LocationIQ does, under the sender's own node. */
    private static IQ position(final String login, final double latitude, final double longitude) {
        final IQ iq = new IQ() {
            @Override
            public String getChildElementXML() {
                // For example position(ANNA, 52.53, 13.41) publishes under node "49_1710000002"
                // with <lat>52.53</lat><lon>13.41</lon>.
                return "<pubsub xmlns=\"http://jabber.org/protocol/pubsub\"><publish node=\"" + login + "\"><item><location><lat>"
                        + latitude + "</lat><lon>" + longitude + "</lon></location></item></publish></pubsub>";
            }
        };
        // The IQ is sent to the pubsub service as a SET, so the server relays it to subscribers as
        // an event.
        iq.setTo("pubsub.xmpp.example");
        iq.setType(IQ.Type.SET);
        return iq;
    }

    private static PacketCollector watch(final XMPPConnection other) {
        // Collects pubsub event messages reaching this client.
        return other.createPacketCollector(new PacketExtensionFilter("event", "http://jabber.org/protocol/pubsub#event"));
    }

    /** The next location of mine that reaches the collector's user, or null. */
    private static String nextLocation(final PacketCollector events, final long timeout) {
        // Events with no "<lat>" are skipped. Each wait lasts up to the timeout, so null comes
        // only after a full timeout with no event at all.
        for (Packet event = events.nextResult(timeout); event != null; event = events.nextResult(timeout)) {
            if (event.toXML().contains("<lat>")) {
                return event.toXML();
            }
        }
        return null;
    }

    /** Whether a location of mine holding the text reaches the collector's user, after any earlier ones. */
    private static boolean reaches(final PacketCollector events, final String text) {
        // Locations not holding the text are passed over, so an earlier fix such as 52.52 doesn't
        // hide a later 52.625. False after five seconds with nothing new.
        for (String location = nextLocation(events, 5000); location != null; location = nextLocation(events, 5000)) {
            if (location.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Another user, a plain client sharing location, with me in the roster, who wrote to me. */
    private XMPPConnection contact(final String login, final String name) throws Exception {
        final XMPPConnection other = harness.client(login);
        // The contact publishes a vCard with a display name before adding ME to its roster.
        other.sendPacket(new VCardIQSet(null, name, true));
        other.getRoster().createEntry(ME + "@xmpp.example", ME, null);
        // A chat message to ME leads the app to store the sender, which the wait below relies on.
        final Message hello = new Message(ME + "@xmpp.example", Message.Type.chat);
        hello.setBody("hi");
        other.sendPacket(hello);
        // Waits until the user is stored and marked as having location enabled.
        waitFor(() -> WelriLioApplication.getDatabaseHelper().getUser(login) != null
                && WelriLioApplication.getDatabaseHelper().getUser(login).isLocationEnabled());
        return other;
    }

    /** The contact allows me to see their location, and I allow them. */
    private static void share(final MainActivity activity, final XMPPConnection other, final String login) throws Exception {
        final Message allow = new Message(ME + "@xmpp.example", Message.Type.headline);
        // A headline with the blocked flag false is how the contact lets ME see its location.
        allow.addExtension(new LocationBlockedExtension(false));
        other.sendPacket(allow);
        // Made after the contact's own headline is sent but before ME's sharing is switched on, so
        // it catches the app's reply.
        final PacketCollector allowed = other.createPacketCollector(new MessageTypeFilter(Message.Type.headline));
        activity.setLocationShared(login, login, true);
        waitFor(() -> WelriLioApplication.getDatabaseHelper().isGpsAllowedGlobally(login));
        // the contact has my allowing before anything later is sent
        assertTrue(allowed.nextResult(5000).toXML().contains(">false</location-blocked>"));
        // Cancelling detaches the collector from the connection, so it stops gathering later
        // headlines.
        allowed.cancel();
    }

    private static void placed(final XMPPConnection other, final String login, final double latitude) throws Exception {
        // The longitude is always 13.41, and the wait compares the stored latitude exactly.
        other.sendPacket(position(login, latitude, 13.41));
        waitFor(() -> WelriLioApplication.getDatabaseHelper().getUser(login).getLatitude() == latitude);
    }

    @Test
    public void myNewLocationIsStoredShownAndPublishedAtTheLevelsInterval() throws Exception {
        final XMPPConnection anna = harness.client(ANNA);
        anna.getRoster().createEntry(ME + "@xmpp.example", ME, null);
        final PacketCollector events = watch(anna);
        final MainActivity activity = start(3);
        // Level 3 asks for GPS fixes every 900000 ms, fifteen minutes.
        assertTrue(requested(900000));
        locate(52.52, 13.405);
        waitFor(() -> AppPreferences.getLatitude() == 52.52f);
        // The marker's latitude is checked with a delta of 0, so it must match the stored float
        // exactly.
        assertEquals(52.52f, map(activity).myLocationMarkers.first.getPosition().latitude, 0);
        assertTrue(map(activity).myLocationMarkers.first.isVisible());
        assertTrue(nextLocation(events, 5000).contains("<lat>52.52"));
    }

    @Test
    public void levelZeroPublishesNothingAndAChosenLevelAppliesAtOnce() throws Exception {
        final XMPPConnection anna = harness.client(ANNA);
        anna.getRoster().createEntry(ME + "@xmpp.example", ME, null);
        final PacketCollector events = watch(anna);
        final MainActivity activity = start(0);
        locate(52.52, 13.405);
        waitFor(() -> AppPreferences.getLatitude() == 52.52f);
        // A one and a half second wait with no location event shows that level 0 published
        // nothing.
        assertNull(nextLocation(events, 1500));

        ((RadioGroup) activity.findViewById(R.id.radio_group_main)).check(R.id.radio_settings);
        // The settings fragment is awaited before the seek bar is looked up.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("settings") != null);
        final SeekBar bar = (SeekBar) activity.findViewById(R.id.locationBar);
        bar.setProgress(480);
        // setProgress alone doesn't end a drag, so the listener's onStopTrackingTouch is called by
        // hand to apply the value. Progress 480 gives level 5.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(5, AppPreferences.getLocationTimeLevel());
        // The new level takes effect at once as a 60000 ms GPS request, with no restart.
        waitFor(() -> requested(60000));
        locate(52.625, 13.405);
        assertTrue(reaches(events, "<lat>52.625"));
    }

    @Test
    public void othersLocationMovesTheirMarkerAndShowsInTheChatList() throws Exception {
        final MainActivity activity = start(3);
        locate(52.52, 13.405);
        final XMPPConnection anna = contact(ANNA, "Anna");
        share(activity, anna, ANNA);
        // false opens the map of a private chat with ANNA.
        activity.showChatMap(ANNA, false);
        waitFor(() -> markerOf(activity, ANNA) != null);
        anna.sendPacket(position(ANNA, 52.53, 13.41));
        waitFor(() -> markerOf(activity, ANNA).first.getPosition().latitude == 52.53);
        assertTrue(markerOf(activity, ANNA).first.isVisible());

        activity.onBackPressed();
        ((RadioGroup) activity.findViewById(R.id.radio_group_main)).check(R.id.radio_chats);
        // The expected text is built by the same AppUtils helpers, with a "KM" suffix.
        final String distance = AppUtils.formatDistance(AppUtils.distanceMeters(52.53, 13.41)) + "KM";
        waitFor(() -> activity.findViewById(R.id.distance) != null
                && distance.equals(((TextView) activity.findViewById(R.id.distance)).getText().toString()));
    }

    @Test
    public void theMapShowsOnlyThoseWhoShareAndFitsTheCameraAroundThem() throws Exception {
        final MainActivity activity = start(3);
        locate(52.52, 13.405);
        final XMPPConnection anna = contact(ANNA, "Anna");
        share(activity, anna, ANNA);
        // Only Anna exchanged sharing with ME. Ben is placed without it, so he gets a marker that
        // stays hidden.
        placed(anna, ANNA, 52.60);
        final XMPPConnection ben = contact(BEN, "Ben");
        placed(ben, BEN, 48.1);
        reopenMap(activity);
        // boundsPending turned false means the camera has been fitted.
        waitFor(() -> map(activity) != null && map(activity).userMarkers.size() == 2 && !map(activity).boundsPending);
        assertTrue(markerOf(activity, ANNA).first.isVisible());
        assertFalse(markerOf(activity, BEN).first.isVisible());
        final double target = map(activity).googleMap.getCameraPosition().target.latitude;
        // The target lies between ME's 52.52 and Anna's 52.60. Including Ben's 48.1 would have
        // pulled it below 52.52.
        assertTrue(target > 52.52 && target < 52.60);
    }

    @Test
    public void theMapOfAChatShowsJustItsUsers() throws Exception {
        final MainActivity activity = start(3);
        final XMPPConnection anna = contact(ANNA, "Anna");
        contact(BEN, "Ben");
        anna.sendPacket(new StartGroupChatIQ("Trip", ME));
        // Three chats: the two private ones from the contacts' greetings plus the group.
        waitFor(() -> WelriLioApplication.getDatabaseHelper().getAllChats().size() == 3);
        String room = null;
        for (final com.welrilio.model.Chat chat : WelriLioApplication.getDatabaseHelper().getAllChats()) {
            // The group is the only chat with a group chat id.
            if (chat.getGroupChatId() != null) {
                room = chat.getGroupChatId();
            }
        }
        // true opens the group's map. It holds a marker for Anna, a member, and none for Ben, who
        // isn't.
        activity.showChatMap(room, true);
        waitFor(() -> markerOf(activity, ANNA) != null);
        assertNull(markerOf(activity, BEN));
    }

    @Test
    public void theMapOfAChatWithAUserNotStoredYetOpens() throws Exception {
        final MainActivity activity = start(3);
        // This login was never stored, yet the map opens, titled with the unknown string and with
        // no markers.
        activity.showChatMap("49_1709999999", false);
        waitFor(() -> activity.getString(R.string.unknown).equals(String.valueOf(activity.getActionBar().getTitle())));
        assertTrue(map(activity).userMarkers.isEmpty());
    }

    @Test
    public void turningSharingOffTellsTheContactAndOnAgainRestoresIt() throws Exception {
        final MainActivity activity = start(3);
        locate(52.52, 13.405);
        final XMPPConnection anna = contact(ANNA, "Anna");
        share(activity, anna, ANNA);
        // Both collectors are made before sharing is toggled, so they see only what follows.
        final PacketCollector told = anna.createPacketCollector(new MessageTypeFilter(Message.Type.headline));
        final PacketCollector events = watch(anna);
        activity.showPrivateChatInfo(ANNA);
        waitFor(() -> activity.findViewById(R.id.off) != null);
        activity.findViewById(R.id.off).performClick();
        // Turning sharing off sends Anna a headline with location-blocked true.
        assertTrue(told.nextResult(5000).toXML().contains(">true</location-blocked>"));
        locate(52.625, 13.405);
        // A fix after that doesn't reach Anna within one and a half seconds.
        assertNull(nextLocation(events, 1500));
        activity.findViewById(R.id.on).performClick();
        assertTrue(told.nextResult(5000).toXML().contains(">false</location-blocked>"));
        locate(52.7, 13.405);
        // Once sharing is on again, a new fix reaches Anna.
        assertTrue(reaches(events, "<lat>52.7"));
    }

    @Test
    public void withProvidersOffTheLocationDialogOpensTheSystemSettings() throws Exception {
        // Both GPS and network providers are disabled before launch, which the test expects to
        // bring up the location_disabled dialog.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        final MainActivity activity = start(3);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("location_disabled") != null);
        final ErrorDialog dialog = (ErrorDialog) activity.getFragmentManager().findFragmentByTag("location_disabled");
        dialog.getDialog().findViewById(R.id.ok).performClick();
        final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Its ok button starts the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void tappingAUsersMarkerOpensTheChatWithThem() throws Exception {
        final MainActivity activity = start(3);
        final XMPPConnection anna = contact(ANNA, "Anna");
        share(activity, anna, ANNA);
        placed(anna, ANNA, 52.60);
        reopenMap(activity);
        // Waits for Anna's marker and a fitted camera before tapping.
        waitFor(() -> map(activity) != null && markerOf(activity, ANNA) != null && !map(activity).boundsPending);
        final View view = map(activity).getView();
        final long now = SystemClock.uptimeMillis();
        // The tap goes to the view's center, where the test expects the fitted camera to have put
        // Anna's marker.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("private_chat") != null);
        // The conversation opened by the tap is the one with Anna.
        assertEquals(ANNA, ConversationFragment.getLogin());
    }
}
