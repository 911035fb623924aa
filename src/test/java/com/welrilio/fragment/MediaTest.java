/*
 * Drives the chat screen through photo and voice-message flows over a live messaging connection,
 * with a second plain client acting as the other user. setUp logs this user in and gives the other
 * client a roster entry and a collector for every Message it receives. It also stores the other
 * user as a contact and opens the private chat with them. Each test then taps the attach menu or
 * feeds activity results and incoming packets, and checks what the other client receives, what the
 * chat list shows and what the database holds. Outgoing media are found by polling the collector
 * while idling the main looper, so queued main-thread work keeps running during the wait. Gallery
 * is a content provider that SettingsTest also uses through its static path.
 */
package com.welrilio.fragment;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrilio.Harness;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.extension.AudioExtension;
import com.welrilio.communication.extension.ImageExtension;
import com.welrilio.communication.extension.ThumbnailExtension;
import com.welrilio.db.DatabaseHelper;
import com.welrilio.db.SaveUserTask;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.gui.MainActivity;
import com.welrilio.model.config.AttachmentType;
import com.welrilio.utils.ImageCompressor;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Photos and voice messages between this app's user and another user (a plain Smack client
 * sending and receiving the app's media extensions) on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    /**
     * Logins of the two users: ME is the account logged into the app and PEER the account of the
     * second client. Both are joined with the server domain to form addresses.
     */
    private static final String ME = "49_1701000001";
    private static final String PEER = "49_1701000002";

    /** The gallery: one picture, whose file path is in the DATA column. */
    public static final class Gallery extends ContentProvider {
        /**
         * Static, so it is shared by every test that registers this provider, including
         * SettingsTest, and keeps the value an earlier test left. A test must set it before the
         * app queries. Null selects the variant with no file column.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and order and always answers one row, so any
         * content URI under the registered authority resolves to the same picture.
         */
        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args,
                            final String order) {
            // With no path, a provider that has no file column, as some pickers are
            final MatrixCursor cursor = new MatrixCursor(new String[]{path != null ? MediaStore.Images.Media.DATA
                    : MediaStore.Images.Media._ID});
            // The row holds the path under DATA, or the id 1 under _ID when path is null, in which
            // case a caller looking for DATA finds no such column.
            cursor.addRow(new Object[]{path != null ? path : 1});
            return cursor;
        }

        @Override
        public String getType(final Uri uri) {
            // Every URI reports a JPEG type, whatever file the path names.
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(final Uri uri, final ContentValues values) {
            return null;
        }

        @Override
        public int delete(final Uri uri, final String selection, final String[] args) {
            return 0;
        }

        @Override
        public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
            return 0;
        }
    }

    private Harness harness;
    /**
     * The second user's connection and the collector of every Message it receives, including
     * receipts and chat states, which nextMedia and assertNothingSent filter out by extension
     * namespace.
     */
    private XMPPConnection peer;
    private PacketCollector received;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The service is bound and ME registered before the activity is built, so the app can log
        // in while setUp waits below.
        harness = new Harness();
        harness.bindService();
        harness.registeredUser(ME);
        peer = harness.client(PEER);
        peer.getRoster().createEntry(ME + "@xmpp.example", ME, null);
        // The collector exists before any test action, so no message sent during a test can be
        // missed.
        received = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        // Stores the other user as a contact named "Peer" before the activity is built, so the
        // chat opened next has a saved contact; run() is called directly.
        new SaveUserTask(WelriLioApplication.getDataManager(), PEER, "Peer", true, true).run();
        // The start-chat intent names the other user and marks the chat as not a group, which
        // makes MainActivity show the fragment chat() looks up; setup() takes the activity through
        // create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent("com.welrilio.ACTION_START_CHAT")
                .putExtra("ARG_LOGIN", PEER).putExtra("ARG_USERNAME", "Peer").putExtra("ARG_GROUP_CHAT", false)).setup();
        activity = controller.get();
        // Tests read chat().messages and chat().adapter, so setUp blocks until login is done and
        // both the fragment and its adapter exist.
        waitFor(() -> harness.service.isLoggedIn() && chat() != null && chat().adapter != null);
    }

    @After
    public void tearDown() {
        // The activity is taken through its lifecycle in order before the connections close, so
        // its stop and destroy steps run while the harness is still open.
        controller.pause().stop().destroy();
        peer.disconnect();
        harness.close();
    }

    private ConversationFragment chat() {
        // Looks the fragment up on every call instead of caching it, and returns null until the
        // activity has added it, which setUp's wait relies on.
        return (ConversationFragment) activity.getFragmentManager().findFragmentByTag("private_chat");
    }

    /** A photo of the given size, as a camera writes it. */
    private static File photo(final File file, final int width, final int height) throws Exception {
        // A plain red ARGB_8888 bitmap saved as a quality-90 JPEG, so the file is a real decodable
        // image of the given size, e.g. 2000 by 1500 in the photo tests.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the attach button and the given entry of the attachment menu. */
    private void attach(final int entry) {
        // Opens the attachment dialog. The tests use entry 0 for the camera, 1 for the gallery and
        // 2 for the voice recorder.
        activity.findViewById(R.id.add_attachment).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
    }

    /** The next media message the other user receives (receipts and chat states skipped). */
    private Message nextMedia() {
        // Polls for at most 20 seconds in 50 ms steps. Idling the main looper each round lets
        // queued main-thread work run while this thread waits.
        final long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            final Message message = (Message) received.nextResult(50);
            // getExtension with only a namespace returns the first extension in that namespace, so
            // messages without one are skipped, while thumbnail, image and audio payloads match.
            if (message != null && message.getExtension("jabber:client") != null) {
                return message;
            }
        }
        // Throws instead of returning null, so a missing send fails right here.
        throw new AssertionError("no media message");
    }

    private static DatabaseHelper db() {
        return WelriLioApplication.getDatabaseHelper();
    }

    private ChatItem shown(final int position) {
        // Index 0 is the newest message: in aReusedRowDropsTheTapsOfItsEarlierMessage, the later
        // audio sits at 1 and the earlier thumbnail at 2.
        return chat().messages.get(position);
    }

    /** The other user gets the thumbnail, then the full image with the same crc; the sender's row turns into the image. */
    private void assertPhotoSent() throws Exception {
        // The thumbnail must be the first media message. If the order were swapped, getExtension
        // would return null and reading crc would throw.
        final ThumbnailExtension thumbnail = (ThumbnailExtension) nextMedia().getExtension("thumbnail", "jabber:client");
        final ImageExtension image = (ImageExtension) nextMedia().getExtension("image", "jabber:client");
        assertEquals(thumbnail.crc, image.crc);
        final BitmapFactory.Options small = new BitmapFactory.Options();
        BitmapFactory.decodeFile(thumbnail.file.getPath(), small);
        // outWidth and outHeight hold the decoded size, so the 2000 by 1500 original must come out
        // within a 50 by 50 box.
        assertTrue(small.outWidth <= 50 && small.outHeight <= 50);
        final Bitmap full = BitmapFactory.decodeFile(image.localFile.getPath());
        // The 1500-pixel-high original arrives scaled to a height of 720.
        assertEquals(720, full.getHeight());
        // The sender's list holds exactly one row, which ends as FullImage with the crc both
        // packets carried. The stored message is awaited separately.
        waitFor(() -> chat().messages.size() == 1 && shown(0).type == AttachmentType.FullImage);
        assertEquals(image.crc, shown(0).crc);
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1
                && db().getAllMessagesFromChatBy(PEER, false).get(0).getAttachmentType() == AttachmentType.FullImage);
    }

    @Test
    public void photoFromTheGalleryIsSentAsThumbnailThenImage() throws Exception {
        // Registers Gallery under the authority "gallery.test", so the content URI given in the
        // result below is answered by its query.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Gallery.path = photo(new File(activity.getCacheDir(), "picked.jpg"), 2000, 1500).getPath();
        attach(1);
        // The pick goes through a chooser, so the started intent's action is ACTION_CHOOSER.
        final ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The result carries only a content URI, so the app has to query the provider to reach the
        // file at Gallery.path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertPhotoSent();
    }

    @Test
    public void photoFromTheCameraIsSentAsThumbnailThenImage() throws Exception {
        attach(0);
        final ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app names the camera's output file through EXTRA_OUTPUT. The test writes the photo
        // there itself, and the result data is null because the photo is delivered through that
        // file.
        final Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(output.getPath()), 2000, 1500);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertPhotoSent();
    }

    /** The other user sends a photo: its thumbnail, then the image with the same crc. */
    private void receivePhoto() throws Exception {
        final File picture = photo(new File(activity.getCacheDir(), "peer.jpg"), 2000, 1500);
        final File thumbnail = new File(activity.getCacheDir(), "peer_thumbnail.jpg");
        // The crc is whatever compressImage returns with "1" appended. The thumbnail and the image
        // carry the same value, so the app can match them to one message.
        final String crc = ImageCompressor.compressImage(picture.getPath(), thumbnail, true, true) + "1";
        peer.sendPacket(media(new ThumbnailExtension(thumbnail, crc)));
        waitFor(() -> chat().messages.size() == 1 && shown(0).type == AttachmentType.ImageThumbnail);
        assertEquals(crc, shown(0).crc);
        // mediaPath is a URI string; its path must name a file already saved on this side.
        assertTrue(new File(Uri.parse(shown(0).mediaPath).getPath()).exists());
        // The list must stay at one row, turned into FullImage, showing that the image replaced
        // the thumbnail row instead of adding a new one.
        peer.sendPacket(media(new ImageExtension(picture, picture, crc)));
        waitFor(() -> chat().messages.size() == 1 && shown(0).type == AttachmentType.FullImage);
    }

    private static Message media(final PacketExtension extension) {
        // Addressed to ME as a chat message with no body, so only the extension reaches the app.
        final Message message = new Message(ME + "@xmpp.example", Message.Type.chat);
        message.addExtension(extension);
        return message;
    }

    @Test
    public void receivedThumbnailIsReplacedByTheImageAndSaved() throws Exception {
        // Creates the public Pictures folder first; the test then expects the row's galleryUri to
        // name an existing file.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        receivePhoto();
        final File image = new File(Uri.parse(shown(0).mediaPath).getPath());
        // The stored image has the same length as the file the other user sent.
        assertEquals(new File(activity.getCacheDir(), "peer.jpg").length(), image.length());
        assertTrue(new File(Uri.parse(shown(0).galleryUri).getPath()).exists());
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1
                && db().getAllMessagesFromChatBy(PEER, false).get(0).getAttachmentType() == AttachmentType.FullImage);
    }

    @Test
    public void tappingAReceivedPhotoOpensItInAViewer() throws Exception {
        receivePhoto();
        final ListView list = activity.findViewById(android.R.id.list);
        // Waits until the row has been bound with a click listener on the overlay, since tapping
        // earlier would start nothing.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.overlay_imageview).hasOnClickListeners());
        list.getChildAt(0).findViewById(R.id.overlay_imageview).performClick();
        final Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(shown(0).mediaPath, view.getDataString());
    }

    @Test
    public void receivedPhotoWhoseFileIsGoneShowsAsDeleted() throws Exception {
        receivePhoto();
        final ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        // The stored file is deleted and the adapter refreshed, so the row rebinds and must show
        // the photo_deleted text.
        assertTrue(new File(Uri.parse(shown(0).mediaPath).getPath()).delete());
        chat().adapter.notifyDataSetChanged();
        waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.txtvPhotoProblem).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.photo_deleted),
                ((TextView) list.getChildAt(0).findViewById(R.id.txtvPhotoProblem)).getText().toString());
    }

    @Test
    public void aReusedRowDropsTheTapsOfItsEarlierMessage() throws Exception {
        receivePhoto();
        final ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.overlay_imageview).hasOnClickListeners());
        // The view bound to the full image, with its click listeners set; it is passed below as
        // the convertView for another message.
        final View imageRow = list.getChildAt(0);
        // A thumbnail whose image has not come yet, a voice message and a text
        peer.sendPacket(media(new ThumbnailExtension(new File(activity.getCacheDir(), "peer_thumbnail.jpg"), "2")));
        // The thumbnail above carries crc "2", which no image follows, so its row stays a
        // thumbnail. The voice file holds three bytes, enough for an Audio row.
        final File voice = new File(activity.getCacheDir(), "voice.mp4");
        Files.write(new byte[]{1, 2, 3}, voice);
        peer.sendPacket(media(new AudioExtension(voice)));
        // Each send is awaited so the list order is fixed: text at 0, audio at 1, thumbnail at 2,
        // image at 3.
        waitFor(() -> chat().messages.size() == 3);
        final Message text = new Message(ME + "@xmpp.example", Message.Type.chat);
        text.setBody("hi");
        peer.sendPacket(text);
        waitFor(() -> chat().messages.size() == 4);
        assertEquals(AttachmentType.ImageThumbnail, shown(2).type);
        assertEquals(AttachmentType.Audio, shown(1).type);
        // Binding the thumbnail into the image's old view must clear both the click and the
        // long-click listener.
        final View thumbnailRow = chat().adapter.getView(2, imageRow, list);
        assertFalse(thumbnailRow.findViewById(R.id.overlay_imageview).hasOnClickListeners());
        assertFalse(thumbnailRow.findViewById(R.id.overlay_imageview).hasOnLongClickListeners());
        // An audio row built from scratch is reused for the text message. The text bubble must end
        // with no long-click listener and must not be long-clickable.
        final View textRow = chat().adapter.getView(0, chat().adapter.getView(1, null, list), list);
        assertFalse(textRow.findViewById(R.id.bubble_layout).hasOnLongClickListeners());
        assertFalse(textRow.findViewById(R.id.bubble_layout).isLongClickable());
    }

    /** Opens the recorder, starts recording and speaks into the microphone. */
    private byte[] record() throws Exception {
        // The recorder is entry 2 of the menu, and button_top_left starts recording.
        attach(2);
        activity.findViewById(R.id.button_top_left).performClick();
        final byte[] voice = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '};
        // Writes the test bytes to the file the fragment names for the recording, under
        // files/welrilio/sent, so later playback and sending read known content.
        Files.write(voice, new File(activity.getFilesDir(), "welrilio/sent/" + chat().recordFileName));
        return voice;
    }

    /** How many files in the folder this process holds open. */
    private static int openFilesIn(final File folder) {
        int open = 0;
        // Each entry in /proc/self/fd is a symbolic link to what that descriptor has open. Links
        // whose targets lie under the folder's absolute path are counted.
        for (final File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor closed between listing and reading makes readSymbolicLink throw. It
                // is skipped, since it is no longer open.
                if (java.nio.file.Files.readSymbolicLink(descriptor.toPath()).startsWith(folder.getAbsoluteFile().toPath())) {
                    open++;
                }
            } catch (final java.io.IOException closedMeanwhile) {
            }
        }
        return open;
    }

    private Button button(final int id) {
        return activity.findViewById(id);
    }

    /** Nothing but receipts and chat states reaches the other user for a while. */
    private void assertNothingSent() {
        // A 2-second window polled in 50 ms steps while idling the main looper. Any message with
        // an extension in the client namespace fails the assertion.
        final long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            final Message message = (Message) received.nextResult(50);
            assertTrue(message == null || message.getExtension("jabber:client") == null);
        }
    }

    @Test
    public void recordedVoiceMessageIsSentAndSaved() throws Exception {
        final byte[] voice = record();
        // A second tap on the same button stops recording and relabels it Play.
        button(R.id.button_top_left).performClick();
        assertEquals("Play", button(R.id.button_top_left).getText().toString());
        // Playback is given a 2000 ms duration with no preparation delay, so the bar's max becomes
        // 2000 and 3 seconds of looper time play past the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        button(R.id.button_top_left).performClick();
        assertEquals(2000, chat().progressBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(chat().playing);
        // After playback ends, no descriptor under the sent folder may remain open.
        assertEquals(0, openFilesIn(new File(activity.getFilesDir(), "welrilio/sent")));
        // button_bottom sends, the typing layout shows again, and the other user must receive
        // exactly the bytes record() wrote.
        button(R.id.button_bottom).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.type_layout).getVisibility());
        final AudioExtension audio = (AudioExtension) nextMedia().getExtension("audio", "jabber:client");
        assertArrayEquals(voice, Files.toByteArray(audio.file));
        waitFor(() -> chat().messages.size() == 1 && shown(0).type == AttachmentType.Audio);
    }

    @Test
    public void cancelledOrDiscardedRecordingSendsNothing() throws Exception {
        record();
        // button_top_right during recording cancels it and hides the recorder.
        button(R.id.button_top_right).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.record_layout).getVisibility());
        record();
        // Second round: the recording is stopped first, and then button_top_right discards it.
        button(R.id.button_top_left).performClick();
        button(R.id.button_top_right).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.record_layout).getVisibility());
        assertNothingSent();
    }

    @Test
    public void recordingStopsByItselfAtTwoMinutes() throws Exception {
        record();
        // The limit lies between 119 and 121 seconds: still recording at 119, stopped at 121. The
        // controls then show Play and the send button, as after a manual stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(chat().recording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(chat().recording);
        assertEquals("Play", button(R.id.button_top_left).getText().toString());
        assertEquals(View.VISIBLE, button(R.id.button_bottom).getVisibility());
    }

    @Test
    public void playingAVoiceMessageShowsDurationAndProgressUntilItsEnd() throws Exception {
        // Every track reports 3000 ms, which the row must show as "0:03" before it is played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        final File voice = new File(activity.getCacheDir(), "voice.mp4");
        Files.write(new byte[]{1, 2, 3}, voice);
        peer.sendPacket(media(new AudioExtension(voice)));
        waitFor(() -> chat().messages.size() == 1 && shown(0).type == AttachmentType.Audio);
        final ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() == 1
                && "0:03".equals(((TextView) list.getChildAt(0).findViewById(R.id.duration)).getText().toString()));
        final View row = list.getChildAt(0);
        final CheckBox play = row.findViewById(R.id.play_pause);
        final ProgressBar progress = row.findViewById(R.id.progress_bar);
        play.performClick();
        // Progress counts milliseconds: after 1 second of looper time it must be about 1000, with
        // 100 ms of slack either way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(play.isChecked());
        assertTrue(progress.getProgress() >= 900 && progress.getProgress() <= 1100);
        // Paused, it stays where it stopped; played again, it goes on from there to the end
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(progress.getProgress() >= 900 && progress.getProgress() <= 1100);
        play.performClick();
        // Resumed at about 1000, one more second gives about 2000. The next two seconds pass the
        // 3000 ms end, which unchecks the box and resets progress to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(play.isChecked());
        assertTrue(progress.getProgress() >= 1900 && progress.getProgress() <= 2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(play.isChecked());
        assertEquals(0, progress.getProgress());
        // Measuring and playing the track leave no file open
        waitFor(() -> openFilesIn(new File(activity.getFilesDir(), "welrilio/received")) == 0);

        // Another track stops the one playing
        peer.sendPacket(media(new AudioExtension(voice)));
        // The new track is the newest, so it sits at child 0 and the earlier one at child 1.
        waitFor(() -> list.getChildCount() == 2);
        final CheckBox first = list.getChildAt(1).findViewById(R.id.play_pause);
        final CheckBox second = list.getChildAt(0).findViewById(R.id.play_pause);
        first.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Starting the second track must uncheck the first, so only one plays.
        second.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
    }

    @Test
    public void cancelledPickOrCaptureSendsNothing() throws Exception {
        attach(1);
        // A cancelled gallery pick must show the toast_didnt_pick_image text.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.toast_didnt_pick_image), ShadowToast.getTextOfLatestToast());
        // A picked image whose provider gives no file path counts as no pick
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // A null path makes the provider offer only _ID, so the app finds no file path.
        Gallery.path = null;
        // Clears earlier toasts so the next check cannot pass on the toast from the cancelled
        // pick.
        ShadowToast.reset();
        attach(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals(activity.getString(R.string.toast_didnt_pick_image), ShadowToast.getTextOfLatestToast());
        attach(0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled capture shows a different text, toast_didnt_took_photo_correctly.
        assertEquals(activity.getString(R.string.toast_didnt_took_photo_correctly), ShadowToast.getTextOfLatestToast());
        assertNothingSent();
        // None of the three attempts may add a row or send a media packet.
        assertTrue(chat().messages.isEmpty());
    }
}
