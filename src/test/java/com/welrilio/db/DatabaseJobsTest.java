/*
 * Each test points the app's DatabaseHelper at a fixed own login with its vCard and subscribes a
 * catch-all handler to the static bus that queues every event. The helpers post the events the
 * network side would post, outgoing Attachment, incoming ThumbnailAttachment and
 * GroupChatCreatedEvent, then block until the reply event shows the handling has finished. The
 * tests then read the tables through the DAOs and the helper's queries. Screen tasks run
 * synchronously through run() on the test thread, so their effects are visible right after the
 * call.
 */
package com.welrilio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.GroupChatCreatedEvent;
import com.welrilio.communication.message.Text;
import com.welrilio.communication.message.DeliveryReceiptEvent;
import com.welrilio.communication.message.MessageConfirmedEvent;
import com.welrilio.communication.message.attachment.Attachment;
import com.welrilio.communication.message.attachment.AttachmentHolder;
import com.welrilio.communication.message.attachment.ThumbnailAttachment;
import com.welrilio.communication.state.MessageEventType;
import com.welrilio.model.Chat;
import com.welrilio.model.Message;
import com.welrilio.model.config.AttachmentType;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The database jobs the chat screens rest on, driven through the bus events that
 * DatabaseEventHandler handles and the tasks the screens run.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {

    /**
     * Filled from whichever thread posts an event and drained only by await.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private DatabaseHelper db;

    @Subscribe
    public void on(final Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The own login, so the chats and users created below belong to "me".
        AppPreferences.setLogin("me");
        db = WelriLioApplication.getDatabaseHelper();
        db.setUserVCard("me@xmpp.example", "Me", null, true);
        WelriLioService.bus.register(this);
    }

    @After
    public void tearDown() {
        WelriLioService.bus.unregister(this);
    }

    private <T> T await(final Class<T> type) throws InterruptedException {
        // One 10-second deadline for the whole wait; left is recomputed after each poll.
        final long end = System.currentTimeMillis() + 10000;
        for (long left = 10000; left > 0; left = end - System.currentTimeMillis()) {
            final Object event = events.poll(left, TimeUnit.MILLISECONDS);
            // Events of other types are taken off the queue and dropped. After send, for example,
            // the Attachment the test posted itself sits ahead of the reply and is skipped. A
            // timed-out poll gives null, which matches no type.
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private long send(final String text, final String to, final boolean group, final String fileUri)
            throws InterruptedException {
        // AttachmentType.None makes a plain text message unless fileUri is given.
        WelriLioService.bus.post(new Attachment(text, fileUri, null, to, group, AttachmentType.None, null));
        // The size field of the reply holds the stored message's id, as savesSentMessage checks
        // against getId.
        return await(AttachmentHolder.class).attachment.size;
    }

    private void receive(final String text, final String from, final boolean group, final long time)
            throws InterruptedException {
        // An incoming chat message from a full address with resource, stamped with the given time.
        WelriLioService.bus.post(new ThumbnailAttachment(MessageEventType.MESSAGE, text, null, null, from, time, group,
                AttachmentType.None, null));
        // The Text event marks that the received message has been handled.
        await(Text.class);
    }

    private void createGroup(final String room, final String... members) throws InterruptedException {
        // A group room "Friends" with the given members.
        WelriLioService.bus.post(new GroupChatCreatedEvent(members, room, "Friends", true));
        await(Text.class);
    }

    private long pending(final long messageId) {
        // One row for each recipient whose delivery receipt is still awaited.
        return db.mPendingConfirmationDao.queryForEq("message_id", messageId).size();
    }

    private Message stored(final long messageId) {
        return db.mMessageDao.queryForEq("id", messageId).get(0);
    }

    private void confirm(final long messageId, final String from, final boolean group) {
        // run() is synchronous, so the receipt is applied before the call returns.
        new ConfirmMessageTask(WelriLioApplication.getDataManager(), new DeliveryReceiptEvent(messageId, from, group)).run();
    }

    @Test
    public void savesSentMessage() throws Exception {
        final long id = send("hello", "alice", false, null);
        final List<Message> messages = db.getAllMessagesFromChatBy("alice", false);
        assertEquals(1, messages.size());
        assertEquals("hello", messages.get(0).getText());
        assertEquals(id, messages.get(0).getId());
        // A private message has one recipient and so one pending row.
        assertEquals(1, pending(id));
    }

    @Test
    public void sentGroupMessageWaitsForEveryMember() throws Exception {
        createGroup("room_1", "alice", "bob", "carol");
        final long id = send("hi all", "room_1", true, null);
        // One pending row for each of the three members; the message counts as not confirmed while
        // any row is left.
        assertEquals(3, pending(id));
        assertEquals(Message.CONFIRMATION_STATE_NOT_CONFIRMED, stored(id).getConfirmationState());
    }

    @Test
    public void savesReceivedMessage() throws Exception {
        // The domain and "/phone" are stripped from the sender, giving the login "alice".
        receive("hi", "alice@xmpp.example/phone", false, 1000);
        final List<Message> messages = db.getAllMessagesFromChatBy("alice", false);
        assertEquals(1, messages.size());
        assertEquals("hi", messages.get(0).getText());
        assertEquals("alice", messages.get(0).getUser().getLogin());
    }

    @Test
    public void receivedGroupMessageComesFromTheMemberAfterTheSlash() throws Exception {
        createGroup("room_2", "alice", "bob");
        // In a group, the sender is the part after the slash, "bob", not the room.
        receive("hey", "room_2@conference.xmpp.example/bob", true, 2000);
        final List<Message> messages = db.getAllMessagesFromChatBy("room_2", true);
        assertEquals(1, messages.size());
        assertEquals("bob", messages.get(0).getUser().getLogin());
    }

    @Test
    public void listsChatsNewestFirstWithUnreadCounts() throws Exception {
        receive("one", "alice@xmpp.example/phone", false, 1000);
        receive("two", "alice@xmpp.example/phone", false, 2000);
        // The pause spaces bob's chat apart from alice's in time, so newest-first ordering has a
        // strict difference to check.
        Thread.sleep(20);
        receive("three", "bob@xmpp.example/phone", false, 3000);
        final List<Chat> chats = db.getAllChats();
        assertEquals(2, chats.size());
        Chat alice = db.getChatByLogin("alice");
        Chat bob = db.getChatByLogin("bob");
        assertTrue(bob.getTimestamp() > alice.getTimestamp());
        // Only received messages count: 2 for alice and 1 for bob, 3 in all.
        assertEquals(2, db.getUnreadMessagesCount(alice));
        assertEquals(1, db.getUnreadMessagesCount(bob));
        assertEquals(3, db.getAllUnreadMessages());
    }

    @Test
    public void sentMessagesAreNotUnread() throws Exception {
        send("hello", "alice", false, null);
        assertEquals(0, db.getUnreadMessagesCount(db.getChatByLogin("alice")));
    }

    @Test
    public void marksChatRead() throws Exception {
        receive("one", "alice@xmpp.example/phone", false, 1000);
        receive("two", "bob@xmpp.example/phone", false, 2000);
        // Marks only alice's private chat read; bob's one unread message stays.
        new UpdateMessagesWereReadTask(WelriLioApplication.getDataManager(), "alice", false).run();
        assertEquals(0, db.getUnreadMessagesCount(db.getChatByLogin("alice")));
        assertEquals(1, db.getUnreadMessagesCount(db.getChatByLogin("bob")));
    }

    @Test
    public void confirmsDelivery() throws Exception {
        final long id = send("hello", "alice", false, null);
        // The receipt comes from the recipient's full address, so it matches the pending row.
        confirm(id, "alice@xmpp.example/phone", false);
        // The confirmation event carries the message id.
        assertEquals(id, await(MessageConfirmedEvent.class).value);
        assertEquals(0, pending(id));
        assertEquals(Message.CONFIRMATION_STATE_CONFIRMED, stored(id).getConfirmationState());
    }

    @Test
    public void deliveredOnlyWhenNoMemberIsPending() throws Exception {
        createGroup("room_3", "alice", "bob");
        final long id = send("hi all", "room_3", true, null);
        // Removes only alice's row: one of the two pending rows is left, and the state stays not
        // confirmed until none are left.
        confirm(id, "room_3@conference.xmpp.example/alice", true);
        assertEquals(1, pending(id));
        assertEquals(Message.CONFIRMATION_STATE_NOT_CONFIRMED, stored(id).getConfirmationState());
        confirm(id, "room_3@conference.xmpp.example/bob", true);
        assertEquals(0, pending(id));
        assertEquals(Message.CONFIRMATION_STATE_CONFIRMED, stored(id).getConfirmationState());
    }

    @Test
    public void confirmationFromAnotherUserLeavesMessagePending() throws Exception {
        final long id = send("hello", "alice", false, null);
        // A receipt from someone who is not a recipient removes no row.
        confirm(id, "mallory@xmpp.example/phone", false);
        assertEquals(1, pending(id));
        assertEquals(Message.CONFIRMATION_STATE_NOT_CONFIRMED, stored(id).getConfirmationState());
    }

    @Test
    public void marksReadTheMessageWithTextAndAFile() throws Exception {
        receive("first", "bob@xmpp.example/phone", false, 500);
        WelriLioService.bus.post(new ThumbnailAttachment(MessageEventType.MESSAGE, "look", "file:///photo.jpg", null,
                "alice@xmpp.example/phone", 1000, false, AttachmentType.FullImage, null));
        await(Text.class);
        // Finds the message by sender, text, file and time; the message from bob is not touched.
        db.updateMessageWasRead("alice", "look", "file:///photo.jpg", 1000);
        assertEquals(0, db.getUnreadMessagesCount(db.getChatByLogin("alice")));
        assertEquals(1, db.getUnreadMessagesCount(db.getChatByLogin("bob")));
    }

    @Test
    public void upgradeFromVersion3MarksStoredMessagesConfirmed() throws Exception {
        // The message is stored under the current schema first.
        final long id = send("hello", "alice", false, null);
        // The database as version 3 left it
        final SQLiteDatabase old = db.getWritableDatabase();
        // Strips the columns and tables added after version 3 and sets version 3, so the next
        // helper opens an older schema and runs its upgrade.
        old.execSQL("ALTER TABLE message DROP COLUMN hidden");
        old.execSQL("ALTER TABLE message DROP COLUMN confirmation_state");
        old.execSQL("DROP TABLE pending_confirmation");
        old.execSQL("DROP TABLE hidden_message");
        old.setVersion(3);
        // Closed so the new helper opens the file afresh and upgrades it.
        db.close();
        final DatabaseHelper upgraded = new DatabaseHelper(WelriLioApplication.getInstance());
        final Message message = upgraded.mMessageDao.queryForEq("id", id).get(0);
        // Rows kept from version 3 come back confirmed and not hidden, with no pending
        // confirmations created.
        assertEquals(Message.CONFIRMATION_STATE_CONFIRMED, message.getConfirmationState());
        assertFalse(message.isHidden());
        assertTrue(upgraded.mPendingConfirmationDao.queryForAll().isEmpty());
        upgraded.close();
    }

    @Test
    public void hidesMessage() throws Exception {
        final long hidden = send("oops", "alice", false, null);
        send("fine", "alice", false, null);
        // Hiding keeps the row but leaves it out of the chat's message list.
        new HideMessageTask(WelriLioApplication.getDataManager(), hidden).run();
        final List<Message> visible = db.getAllMessagesFromChatBy("alice", false);
        assertEquals(1, visible.size());
        assertEquals("fine", visible.get(0).getText());
        assertTrue(stored(hidden).isHidden());
    }

    @Test
    public void deletesChatWithItsFiles() throws Exception {
        final File file = new File(WelriLioApplication.getInstance().getFilesDir(), "welrilio/sent/photo.jpeg");
        assertTrue(file.createNewFile());
        final long id = send("look", "alice", false, Uri.fromFile(file).toString());
        receive("nice", "bob@xmpp.example/phone", false, 1000);
        // Removes alice's chat with its messages and the file its message points to, while bob's
        // chat stays.
        new RemoveChatTask(WelriLioApplication.getDataManager(), "alice", false).run();
        assertFalse(file.exists());
        assertNull(db.getChatByLogin("alice"));
        assertTrue(db.mMessageDao.queryForEq("id", id).isEmpty());
        assertTrue(db.getAllMessagesFromChatBy("alice", false).isEmpty());
        assertNotNull(db.getChatByLogin("bob"));
    }
}
