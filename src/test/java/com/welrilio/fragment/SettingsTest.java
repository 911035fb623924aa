/*
 * Exercises the settings tab of MainActivity: choosing an avatar from the camera or gallery,
 * publishing the display name, the location-interval bar and the terms link. setUp registers and
 * logs in a user, launches the activity, switches the main radio group to settings and keeps the
 * SettingsFragment that appears. Tests that check publishing open a second client. That client
 * waits for a message whose XML contains "vcardupdate" and then loads this user's vCard from the
 * server. Gallery picks reuse MediaTest.Gallery, so each such test sets its static path before the
 * app queries it.
 */
package com.welrilio.fragment;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.welrilio.AppPreferences;
import com.welrilio.Harness;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.gui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Settings tab against the stand-in server: avatar, display name, location interval, terms.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * ME is the account logged into the app; OTHER is the second client that watches vCard
     * changes.
     */
    private static final String ME = "49_1708000001";
    private static final String OTHER = "49_1708000002";

    private Harness harness;
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
        harness.registeredUser(ME);
        // launch() returns an Activity; the cast gives the tests access to MainActivity's views.
        activity = (MainActivity) Harness.launch();
        waitFor(() -> harness.service.isLoggedIn());
        ((RadioGroup) activity.findViewById(R.id.radio_group_main)).check(R.id.radio_settings);
        // Checking radio_settings does not swap the fragment at once, so the container is polled
        // until it holds a SettingsFragment.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SettingsFragment);
        settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @After
    public void tearDown() {
        harness.close();
    }

    /** The other user, who has me in the roster and so hears of my vCard changes. */
    private XMPPConnection watcher() throws Exception {
        final XMPPConnection other = harness.client(OTHER);
        other.getRoster().createEntry(ME + "@chatserver.example", ME, null);
        return other;
    }

    /** The other user waits for my vCard-change event, then fetches my vCard. */
    private static VCard changedVCard(final XMPPConnection other, final PacketCollector events) throws Exception {
        Message event;
        do {
            // Waits up to 20 seconds for each message and skips any whose XML lacks "vcardupdate".
            event = (Message) events.nextResult(20000);
        } while (!event.toXML().contains("vcardupdate"));
        final VCard vCard = new VCard();
        // The event only signals a change; the vCard's fields come from this separate load.
        vCard.load(other, ME + "@xmpp.example");
        return vCard;
    }

    private static File picture(final File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 80 by 60 JPEG. Tests check the width of 80 to tell that a stored or published
            // avatar is this picture at its full size.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the avatar and picks a row of its dialog; returns the intent it started. */
    private ShadowActivity.IntentForResult chooseAvatarSource(final int row) {
        // Row 0 of the avatar dialog is the camera and row 1 the gallery.
        activity.findViewById(R.id.avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static File savedAvatar() {
        // The app's files directory plus welrilio/avatars/me.jpeg. The avatar preference must hold
        // this file's URI string.
        return new File(WelriLioApplication.getInstance().getFilesDir(), "welrilio/avatars/me.jpeg");
    }

    @Test
    public void cameraAvatarIsSavedPublishedAndSeenByAnotherUser() throws Exception {
        final XMPPConnection other = watcher();
        final PacketCollector events = other.createPacketCollector(new PacketTypeFilter(Message.class));
        final ShadowActivity.IntentForResult camera = chooseAvatarSource(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its photo where the intent says
        final Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera by writing the picture at EXTRA_OUTPUT, so the result data is null.
        picture(new File(output.getPath()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(savedAvatar()).toString(), AppPreferences.getAvatar());
        // The published avatar is a Base64 field; decoded, it must be an image 80 pixels wide.
        final byte[] seen = Base64.decode(changedVCard(other, events).getField("avatar"), Base64.DEFAULT);
        assertEquals(80, BitmapFactory.decodeByteArray(seen, 0, seen.length).getWidth());
        other.disconnect();
    }

    @Test
    public void galleryAvatarIsSavedAndACancelledPickIsNot() throws Exception {
        Robolectric.setupContentProvider(MediaTest.Gallery.class, "gallery.test");
        MediaTest.Gallery.path = picture(new File(activity.getCacheDir(), "picked.jpg")).getPath();
        final ShadowActivity.IntentForResult cancelled = chooseAvatarSource(1);
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the avatar preference null.
        assertNull(AppPreferences.getAvatar());
        final ShadowActivity.IntentForResult gallery = chooseAvatarSource(1);
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // The content URI is answered by MediaTest.Gallery with the path of the 80 by 60 picture.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals(Uri.fromFile(savedAvatar()).toString(), AppPreferences.getAvatar());
        assertEquals(80, BitmapFactory.decodeFile(savedAvatar().getPath()).getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPickOfNoImageOrOfNoFileSavesNoAvatar() throws Exception {
        Robolectric.setupContentProvider(MediaTest.Gallery.class, "gallery.test");
        final File text = new File(activity.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            // A .jpg file holding text cannot be decoded, so the pick must store no avatar.
            out.write("no image".getBytes());
        }
        MediaTest.Gallery.path = text.getPath();
        shadowOf(activity).receiveResult(chooseAvatarSource(1).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertNull(AppPreferences.getAvatar());
        // A null path removes the DATA column; the app must show toast_didnt_pick_image and still
        // store nothing.
        MediaTest.Gallery.path = null;
        shadowOf(activity).receiveResult(chooseAvatarSource(1).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals(activity.getString(R.string.toast_didnt_pick_image), ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.getAvatar());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void displayNameIsPublishedWhenTheAvatarFileIsNoImage() throws Exception {
        final File text = new File(activity.getCacheDir(), "broken.jpeg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no image".getBytes());
        }
        // The avatar preference points at a file that is not an image before the name changes.
        AppPreferences.setAvatar(Uri.fromFile(text).toString());
        final XMPPConnection other = watcher();
        final PacketCollector events = other.createPacketCollector(new PacketTypeFilter(Message.class));
        settings.usernameEdit.setText("Anna");
        // Simulates the Done key, which submits the name.
        settings.usernameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        VCard vCard = changedVCard(other, events);
        // Events may still carry the earlier vCard, so they are read until the nickname matches.
        // The test passes only if an undecodable avatar does not block publishing.
        while (!"Anna".equals(vCard.getField("nickname"))) {
            vCard = changedVCard(other, events);
        }
        other.disconnect();
    }

    @Test
    public void displayNameIsPublishedAndAnInvalidOneRefused() throws Exception {
        final XMPPConnection other = watcher();
        final PacketCollector events = other.createPacketCollector(new PacketTypeFilter(Message.class));
        // A one-letter name is refused: a fragment tagged "dialog" opens and the stored username
        // stays ME.
        settings.usernameEdit.setText("A");
        settings.usernameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") != null);
        assertEquals(ME, AppPreferences.getUsername());
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.ok).performClick();
        // The dialog must be gone before the next name is entered.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") == null);
        settings.usernameEdit.setText(" Anna ");
        settings.usernameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The name is stored with its surrounding spaces trimmed.
        assertEquals("Anna", AppPreferences.getUsername());
        VCard vCard = changedVCard(other, events);
        // the refused name was published unchanged before the new one
        while (!"Anna".equals(vCard.getField("nickname"))) {
            vCard = changedVCard(other, events);
        }
        other.disconnect();
    }

    /** The intervals the location client asks the GPS provider for, in milliseconds. */
    private boolean gpsRequestedEvery(final long millis) {
        // Reads the requests that Robolectric's LocationManager shadow recorded for the GPS
        // provider and returns true if any of them has the given interval.
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (final LocationRequest request : shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER)) {
            if (request.getIntervalMillis() == millis) {
                return true;
            }
        }
        return false;
    }

    private void slideLocationBar(final int progress) {
        final SeekBar bar = settings.locationBar;
        bar.setProgress(progress);
        // setProgress alone does not report the end of a drag, so the test calls the listener's
        // onStopTrackingTouch itself, as when a finger leaves the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void locationBarStoresTheLevelAndTheRequestInterval() throws Exception {
        // Progress 130 must give level 1, enable location and lead to a GPS request every 3 hours.
        slideLocationBar(130);
        assertEquals(1, AppPreferences.getLocationTimeLevel());
        assertTrue(AppPreferences.isLocationEnabled());
        waitFor(() -> gpsRequestedEvery(TimeUnit.HOURS.toMillis(3)));
        // Progress 420 must give level 4 and a 5-minute interval. The 3-hour request must then be
        // gone, so the new request replaces the old one.
        slideLocationBar(420);
        assertEquals(4, AppPreferences.getLocationTimeLevel());
        waitFor(() -> gpsRequestedEvery(TimeUnit.MINUTES.toMillis(5)));
        assertTrue(!gpsRequestedEvery(TimeUnit.HOURS.toMillis(3)));
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        // Tapping the terms link must start an ACTION_VIEW intent whose data is the terms page
        // address.
        activity.findViewById(R.id.terms_conditions).performClick();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app.example/termsandconditions/", intent.getDataString());
    }
}
