/*
 * Tests drive MainActivity under Robolectric while a second Smack connection plays the other user,
 * sending packets to the app's logged-in service and reading what the app sends back. setUp
 * registers this user, adds each side to the other's roster, stores the other user in the app
 * database and publishes a profile for them before any test runs. start launches the activity and
 * only then adds the other user to ContactList and the service roster, so every helper that reads
 * the activity or the chat fragment needs start first. Checks poll with waitFor on the database,
 * the fragment's messages, views and shadowed notifications; tearDown destroys the activity before
 * it closes the peer connection and the harness.
 */
package com.welrilio.fragment;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrilio.AppPreferences;
import com.welrilio.Harness;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.extension.ComposingExtension;
import com.welrilio.communication.message.Text;
import com.welrilio.communication.extension.NotWritingExtension;
import com.welrilio.communication.iq.VCardIQSet;
import com.welrilio.contacts.Contact;
import com.welrilio.contacts.ContactList;
import com.welrilio.fragment.dialog.ReportChatDialog;
import com.welrilio.gcm.GcmIntentService;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.db.DatabaseHelper;
import com.welrilio.db.SaveUserTask;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.fragment.adapter.ChatSummary;
import com.welrilio.gui.MainActivity;
import com.welrilio.model.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smackx.packet.VCard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The chat jobs between this app's user and another user (a plain Smack client) on the stand-in
 * server: chat list, conversations, receipts, typing, unread counts, notifications, options.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {

    /**
     * Logins of the app's own user and of the other user. They form the bare JIDs the tests build,
     * and PEER is the chat partner every helper and intent refers to.
     */
    private static final String ME = "49_1701000001";
    private static final String PEER = "49_1701000002";

    /**
     * Built fresh for each test; it owns the bound service and the server that both connections
     * talk to.
     */
    private Harness harness;
    private XMPPConnection peer;
    /**
     * Stays null until start runs, so tests that never launch the activity skip the lifecycle
     * teardown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
        harness.registeredUser(ME);
        peer = harness.client(PEER);
        // The other user knows this one, as the app's contact check makes them known to each other
        peer.getRoster().createEntry(ME + "@xmpp.example", ME, null);
        // Called directly through run, so the other user's row is in the database before any test
        // starts rather than whenever a background thread gets to it.
        new SaveUserTask(WelriLioApplication.getDataManager(), PEER, "Peer", true, true).run();
        // and has a profile, as the app publishes one at registration
        final VCardIQSet vCard = new VCardIQSet(null, "Peer", false);
        // The collector is created before the packet is sent so the matching reply cannot slip
        // past it. nextResult waits at most 5000 ms, and its result is not checked, so a slow
        // reply does not stop setUp.
        final PacketCollector reply = peer.createPacketCollector(new PacketIDFilter(vCard.getPacketID()));
        peer.sendPacket(vCard);
        reply.nextResult(5000);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Follows the normal lifecycle order so the activity's pause and stop code runs before
            // it is destroyed.
            controller.pause().stop().destroy();
        }
        // The peer leaves before the harness closes, so its connection is not cut off underneath
        // it.
        peer.disconnect();
        harness.close();
    }

    /** Starts the main screen with the intent and waits for the login. */
    private void start(final Intent intent) throws Exception {
        // setup runs create, start and resume and hands the intent to the activity, so
        // ACTION_START_CHAT intents open a chat directly.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Blocks until the service reports a login; everything after this depends on the app's
        // connection.
        waitFor(() -> harness.service.isLoggedIn());
        // The other user is one of this user's contacts, as the address book check leaves it
        final Contact contact = new Contact(PEER, "Peer", "Peer", "+49 1701000002");
        // Added only after login, so whatever the app does when it starts cannot replace this
        // entry before the tests use it.
        ContactList.getInstance().add(contact);
        ContactList.getInstance().setContactRegistered(contact, true);
        // Puts the other user in the app connection's roster, which is where the app expects its
        // registered contacts to be.
        harness.service.connection.getRoster().createEntry(PEER + "@chatserver.example", "Peer", null);
    }

    /** A chat message from the other user to this one. */
    private static org.jivesoftware.smack.packet.Message toMe() {
        // Sets only the recipient and the chat type. Callers add a body, a receipt or a chat-state
        // extension, and the sender comes from the connection that sends the packet.
        return new org.jivesoftware.smack.packet.Message(
                ME + "@xmpp.example", org.jivesoftware.smack.packet.Message.Type.chat);
    }

    private void say(final String text) {
        final org.jivesoftware.smack.packet.Message message = toMe();
        // Body messages are the ones the app stores; bodiless ones made from toMe carry only
        // receipts or typing states.
        message.setBody(text);
        peer.sendPacket(message);
    }

    private DatabaseHelper db() {
        return WelriLioApplication.getDatabaseHelper();
    }

    private ConversationFragment chat() {
        // Returns null while no one-to-one chat fragment is attached, which chatShows and the
        // waits rely on.
        return (ConversationFragment) activity.getFragmentManager().findFragmentByTag("private_chat");
    }

    private boolean chatShows(final String text) {
        final ConversationFragment chat = chat();
        if (chat == null) {
            return false;
        }
        // Compares texts exactly against the fragment's current items, so a message the app hides
        // or deletes stops matching at once.
        for (final ChatItem item : chat.messages) {
            if (text.equals(item.text)) {
                return true;
            }
        }
        return false;
    }

    private Intent startChat() {
        // Extras for a one-to-one chat with PEER. The same intent serves both a cold start and a
        // later newIntent.
        return new Intent("com.welrilio.ACTION_START_CHAT").putExtra("ARG_LOGIN", PEER)
                .putExtra("ARG_USERNAME", "Peer").putExtra("ARG_GROUP_CHAT", false);
    }

    /** Opens the Chats tab and waits until it lists the given number of chats. */
    private ListView chatList(final int chats) throws InterruptedException {
        // The list view is created only after the tab switch runs, so the code waits for it before
        // looking it up.
        activity.findViewById(R.id.radio_chats).performClick();
        waitFor(() -> activity.findViewById(android.R.id.list) != null);
        final ListView list = activity.findViewById(android.R.id.list);
        // Waiting on the child count as well as the adapter count makes sure the rows are laid
        // out, because callers use getChildAt right away.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == chats && list.getChildCount() == chats);
        return list;
    }

    private void openChat() throws Exception {
        start(startChat());
        // The adapter is checked too, because chatShows and option read the fragment's messages as
        // soon as this returns.
        waitFor(() -> chat() != null && chat().adapter != null);
    }

    private int notifications() {
        // Counts the notifications the shadowed NotificationManager currently shows.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /** Long-presses the message with the text and picks the option. */
    private void option(final String text, final int which) {
        final ListView list = activity.findViewById(android.R.id.list);
        int position = 0;
        // Finds the first item with that text. The loop has no bound, so the text must be present.
        // The index is also passed as the row's id.
        while (!text.equals(chat().messages.get(position).text)) {
            position++;
        }
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        // Picks an entry of the dialog by index; the tests use 0 to copy, 1 to hide and 2 to
        // report.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    @Test
    public void chatListSortsNewestFirstAcrossMonths() {
        // Two summaries that differ only in their time: 0 ms and 40 days later.
        final ChatSummary old = new ChatSummary("a", "a", null, null, null, 0L, 0, null, false);
        // The L suffix keeps the product in long: 40 × 24 × 3600 × 1000 = 3,456,000,000, which is
        // larger than Integer.MAX_VALUE (2,147,483,647) and would wrap in int arithmetic.
        final ChatSummary recent = new ChatSummary("b", "b", null, null, null, 40L * 24 * 3600 * 1000, 0, null, false);
        final List<ChatSummary> chats = new ArrayList<>(Arrays.asList(old, recent));
        // The older summary is listed first, so it ends up second only if the comparator puts
        // newer times first.
        Collections.sort(chats, new ChatOrderComparator(null));
        assertEquals(recent, chats.get(0));
    }

    @Test
    public void opensChatFromTheListWithItsHistory() throws Exception {
        // Sent before the app logs in, so the message has to reach the database at login, before
        // the list is opened.
        say("hello");
        start(new Intent());
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1);
        final ListView list = chatList(1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> chatShows("hello"));
        // Opening the chat has to mark its history as read, so the unread count drops to zero.
        waitFor(() -> db().getAllUnreadMessages() == 0);
    }

    @Test
    public void refreshArrivingAfterTheChatsTabIsChosenKeepsIt() throws Exception {
        say("hello");
        start(new Intent());
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1);
        // The tab is chosen; a refresh comes before the switch has run, with a chat user the map has no marker for
        activity.findViewById(R.id.radio_chats).performClick();
        // The bus post follows the click without idling the main looper, so the refresh is handled
        // while the tab switch is still pending.
        WelriLioService.bus.post(new Text(null));
        // Passes only if the Chats list still appears after that refresh.
        waitFor(() -> activity.findViewById(android.R.id.list) != null);
    }

    @Test
    public void opensChatFromANotificationIntent() throws Exception {
        say("hello");
        start(new Intent());
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1);
        // Delivers the intent to the running activity as a new intent, the way a notification tap
        // reaches it, instead of starting a new one.
        controller.newIntent(startChat());
        waitFor(() -> chatShows("hello"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sentTextIsSavedDeliveredAndConfirmed() throws Exception {
        // Created before anything is sent so it records every Message packet that reaches the
        // peer, including chat states.
        final PacketCollector received = peer.createPacketCollector(new PacketTypeFilter(
                org.jivesoftware.smack.packet.Message.class));
        // Writes a 40×40 PNG into the cache and sets it as this user's avatar, so the sent row
        // draws an avatar whose border ownAvatarBorder can read.
        final File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppPreferences.setAvatar(Uri.fromFile(avatar).toString());
        openChat();
        ((TextView) activity.findViewById(R.id.message_edit)).setText("hi there");
        activity.findViewById(R.id.send_message).performClick();
        waitFor(() -> chatShows("hi there"));
        // Before any receipt, the avatar border has the colour for an unconfirmed message.
        waitFor(() -> ownAvatarBorder() == activity.getColor(R.color.message_not_confirmed_avatar_border));
        org.jivesoftware.smack.packet.Message message;
        // Skips bodiless packets, such as chat states, until the text message or a 5000 ms
        // timeout.
        do {
            message = (org.jivesoftware.smack.packet.Message) received.nextResult(5000);
        } while (message != null && message.getBody() == null);
        assertEquals("hi there", message.getBody());
        final Message stored = db().getAllMessagesFromChatBy(PEER, false).get(0);
        // The packet ID the app sends is the stored message's database id as text, so the receipt
        // built below, which reuses that ID, points at this row.
        assertEquals(String.valueOf(stored.getId()), message.getPacketID());
        final org.jivesoftware.smack.packet.Message receipt = toMe();
        receipt.setPacketID(message.getPacketID());
        // A message with this ID and a ReceivedExtension is the receipt the app handles as
        // delivery confirmation.
        receipt.addExtension(new com.welrilio.communication.extension.ReceivedExtension());
        peer.sendPacket(receipt);
        // Index 0 is the only message in this chat, the one just sent.
        waitFor(() -> chat().messages.get(0).status == Message.CONFIRMATION_STATE_CONFIRMED);
        assertEquals(Message.CONFIRMATION_STATE_CONFIRMED,
                db().getAllMessagesFromChatBy(PEER, false).get(0).getConfirmationState());
        // The delivery shows on the sender's avatar
        waitFor(() -> ownAvatarBorder() == activity.getColor(R.color.message_confirmed_avatar_border));
    }

    /** The colour drawn at the top of the first row's own avatar, where its border is; 0 before the row shows. */
    private int ownAvatarBorder() {
        final ListView list = activity.findViewById(android.R.id.list);
        // Returns 0 while no row is laid out, so the waits in the test keep polling instead of
        // failing.
        if (list.getChildCount() == 0) {
            return 0;
        }
        final View avatar = list.getChildAt(0).findViewById(R.id.avatar_right);
        // Draws the avatar view into a bitmap of its own size and reads the pixel at x = width /
        // 2, y = 1. For a 40-pixel-wide view that is (20, 1), the top edge, where the border is
        // drawn.
        final Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, 1);
    }

    @Test
    public void receivedTextInTheOpenChatIsShownAndRead() throws Exception {
        openChat();
        // Sent after the chat is open, so the app should store the message already read and never
        // add to the unread count.
        say("are you there");
        waitFor(() -> chatShows("are you there"));
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1 && db().getAllUnreadMessages() == 0);
    }

    @Test
    public void receivedTextInAClosedChatIsCountedAndNotified() throws Exception {
        say("first");
        start(new Intent());
        final ListView list = chatList(1);
        say("second");
        // The row's unread counter reads "2" after "first" (sent before login) and "second" (sent
        // while the list is showing).
        waitFor(() -> "2".equals(((TextView) list.getChildAt(0).findViewById(R.id.unread_messages)).getText().toString()));
        final TextView badge = activity.findViewById(R.id.unread_tab_messages);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        // Nothing is notified while the activity is in the foreground.
        assertEquals(0, notifications());
        // Once paused, the next message must raise exactly one notification.
        controller.pause();
        say("third");
        waitFor(() -> notifications() == 1);
        // Resumed again so that tearDown's pause starts from a resumed activity.
        controller.resume();
    }

    @Test
    public void textFromAUserNotStoredYetIsNotified() throws Exception {
        start(new Intent());
        controller.pause();
        // A third login that has no user row, to check that a notification does not need a stored
        // sender.
        final XMPPConnection stranger = harness.client("49_1701000003");
        final org.jivesoftware.smack.packet.Message message = toMe();
        message.setBody("hello");
        stranger.sendPacket(message);
        waitFor(() -> notifications() == 1);
        stranger.disconnect();
        controller.resume();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactsProfileWithAnAvatarThatIsNoImageStillGivesTheirName() throws Exception {
        start(new Intent());
        // A profile with a nickname and an avatar field that is valid Base64 but not image data.
        final VCard card = new VCard();
        card.setField("nickname", "Peter");
        card.setField("location_enabled", "1");
        card.setField("avatar", Base64.encodeToString("no image".getBytes(), Base64.DEFAULT));
        card.save(peer);
        // The app must still store the nickname even though it cannot decode the avatar.
        waitFor(() -> "Peter".equals(db().getUser(PEER).getUsername()));
    }

    @Test
    public void messageSentWhileOfflineArrivesAtLogin() throws Exception {
        // Taken before sending; it is the lower bound for the stored timestamp.
        final long before = System.currentTimeMillis();
        say("while you were out");
        // Leaves at least 50 ms between sending and login.
        Thread.sleep(50);
        start(new Intent());
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1);
        final Message message = db().getAllMessagesFromChatBy(PEER, false).get(0);
        assertEquals("while you were out", message.getText());
        // The stored time must be no earlier than the send and at least 30 ms before this check,
        // which the 50 ms pause before login makes room for if the time comes from the send.
        assertTrue(message.getTimestamp() >= before && message.getTimestamp() < System.currentTimeMillis() - 30);
    }

    @Test
    public void typingShowsOnTheOtherSideAndClears() throws Exception {
        // Created before the chat opens so the state this side sends later is collected.
        final PacketCollector states = peer.createPacketCollector(new MessageTypeFilter(
                org.jivesoftware.smack.packet.Message.Type.chat));
        openChat();
        final org.jivesoftware.smack.packet.Message composing = toMe();
        composing.addExtension(new ComposingExtension());
        peer.sendPacket(composing);
        // A composing state turns the action bar title into one ending in "is typing…".
        waitFor(() -> String.valueOf(activity.getActionBar().getTitle()).endsWith("is typing…"));
        // The fragment also shows the typing state as an item at the top of its list.
        assertTrue(chat().messages.get(0).typing);
        final org.jivesoftware.smack.packet.Message active = toMe();
        active.addExtension(new NotWritingExtension());
        peer.sendPacket(active);
        waitFor(() -> "Peer".equals(String.valueOf(activity.getActionBar().getTitle())));
        // After the not-writing state the title goes back to the name and the typing item is
        // removed, leaving the chat empty.
        assertTrue(chat().messages.isEmpty());
        // And this side's typing reaches the other user
        ((TextView) activity.findViewById(R.id.message_edit)).setText("hel");
        // Moves the main looper's clock ahead three seconds so that main-thread work the app
        // queued after the text change, up to that time, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final org.jivesoftware.smack.packet.Message state = (org.jivesoftware.smack.packet.Message) states.nextResult(5000);
        // The packet has to carry a composing element in the chat states namespace.
        assertNotNull(state.getExtension("composing", "http://jabber.org/protocol/chatstates"));
    }

    @Test
    public void pushForARegisteredUserShowsAChatNotification() throws Exception {
        start(new Intent());
        // One push for a registered user gives one notification.
        assertEquals(1, push());
        AppPreferences.setUserRegistered(false);
        // With the registered flag cleared, a second push still leaves the count at one.
        assertEquals(1, push());
        // Set back to true before the test ends.
        AppPreferences.setUserRegistered(true);
    }

    /** Sends a push broadcast, runs the service it starts, and returns the notifications shown. */
    private int push() {
        final Application app = RuntimeEnvironment.getApplication();
        // Restricted to this app's package; sender_user and msg are the extras the push code
        // reads.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("sender_user", PEER).putExtra("msg", "Peer: hi"));
        // Idling delivers the broadcast, and the receiver then asks for the service to start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // Skips any other started services until it reaches GcmIntentService. The check fails with
        // an exception if none is queued.
        while (service != null && !service.getComponent().getClassName().equals(GcmIntentService.class.getName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Builds the service and calls handleIntent on this thread, so any notification exists by
        // the time the count is read.
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
        return notifications();
    }

    @Test
    public void longPressCopiesHidesAndReports() throws Exception {
        // Three stored messages give the long-press options distinct rows to work on.
        say("one");
        say("two");
        say("three");
        start(new Intent());
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 3);
        controller.newIntent(startChat());
        // All three must be in the fragment, because option looks up rows by index in this list.
        waitFor(() -> chat() != null && chat().messages.size() == 3);
        // Option 0 copies the message text to the clipboard.
        option("three", 0);
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("three", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Option 1 hides the message, which takes it out of the fragment's list.
        option("three", 1);
        assertFalse(chatShows("three"));
        // Option 2 reports the message. It opens ReportChatDialog, takes the message out of the
        // list and sends the server a report containing its body.
        option("two", 2);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") instanceof ReportChatDialog);
        assertFalse(chatShows("two"));
        assertEquals(1, harness.server.getReports().size());
        assertTrue(harness.server.getReports().get(0).contains("<body>two</body>"));
        // Of the three stored messages only "one" remains, so both the hidden and the reported
        // message are deleted from the database.
        waitFor(() -> db().getAllMessagesFromChatBy(PEER, false).size() == 1);
    }

    /** Swipes the first row of the list out to the right. */
    private static void swipe(final ListView list) {
        final View row = list.getChildAt(0);
        // Touches at the vertical centre of the first row.
        final float y = row.getTop() + row.getHeight() / 2f;
        final float[] xs = {5, 60, list.getWidth() - 5};
        // Four events but three x values: Math.min(i, 2) reuses the last x for UP. This gives DOWN
        // at x 5 and time 0, MOVE at 60 and 10, MOVE at width − 5 and 20, then UP at width − 5 and
        // 30.
        final int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, actions[i], xs[Math.min(i, 2)], y, 0));
        }
    }

    @Test
    public void swipedChatIsDeletedUnlessUndone() throws Exception {
        say("hello");
        start(new Intent());
        final ListView list = chatList(1);
        swipe(list);
        // The swipe takes the row out of the adapter at once, before anything is deleted.
        assertEquals(0, list.getAdapter().getCount());
        // The latest popup is the undo bar that the swipe opened; its second child is the undo
        // button.
        final PopupWindow undo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) undo.getContentView()).getChildAt(1).performClick();
        // Undo brings the row back with a laid-out child, so the next swipe has a row to grab.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        swipe(list);
        // Moves the clock six seconds ahead so the undo chance runs out and the deletion goes
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> db().getAllChats().isEmpty());
        // Removing the chat deletes its messages as well, not only the chat entry.
        assertTrue(db().getAllMessagesFromChatBy(PEER, false).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }
}
