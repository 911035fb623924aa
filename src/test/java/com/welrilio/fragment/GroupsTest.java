/*
 * Runs the app's group chats end to end under Robolectric, with the app's user ME and two plain
 * Smack clients for ANNA and BOB. setUp binds the service and registers ME. Each member then
 * publishes a display name and gets a row in the shared phone book, so the app later treats both
 * as known users. Every test first calls openChats. annaCreatesPicnic, openGroup and openInfo then
 * lead into a room in that order, each waiting on the view or fragment the next one needs. Results
 * are checked through PacketCollectors on the plain clients, the harness log, DatabaseEventHandler
 * and the fragments' own fields.
 */
package com.welrilio.fragment;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilio.AppPreferences;
import com.welrilio.Harness;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.extension.ActiveState;
import com.welrilio.communication.extension.GroupChatExtension;
import com.welrilio.communication.extension.LocationBlockedExtension;
import com.welrilio.communication.extension.ReceivedExtension;
import com.welrilio.communication.iq.StartGroupChatIQ;
import com.welrilio.communication.iq.VCardIQSet;
import com.welrilio.contacts.ContactList;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.model.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Group chats with three registered users: the app's user and two plain Smack clients.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    private static final String ME = "49_1702000001";
    private static final String ANNA = "49_1702000002";
    private static final String BOB = "49_1702000003";

    private Harness harness;
    private Activity activity;
    private XMPPConnection anna;
    private XMPPConnection bob;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
        // The phone book provider and ContactList's contacts are cleared in every setUp, so rows
        // and contacts left by an earlier test can't add users to this one.
        Robolectric.setupContentProvider(ContactsTest.PhoneBook.class, ContactsContract.AUTHORITY);
        ContactsTest.PhoneBook.ROWS.clear();
        ContactList.getInstance().contacts.clear();
        harness.registeredUser(ME);
        // Set before the members are added; every login here begins with the same 49.
        AppPreferences.setCountryCode(49);
        anna = member(ANNA, "Anna");
        bob = member(BOB, "Bob");
    }

    @After
    public void tearDown() {
        // The plain clients are disconnected before the harness closes.
        anna.disconnect();
        bob.disconnect();
        harness.close();
    }

    /** A plain client with a display name, in the app user's address book. */
    private XMPPConnection member(final String login, final String name) throws Exception {
        // The client is connected as the given login by the harness, separate from the app's own
        // connection.
        final XMPPConnection client = harness.client(login);
        client.sendPacket(new VCardIQSet(null, name, true));
        // The number is built from the login: ANNA "49_1702000002" gives the row {"Anna", "+49
        // 1702000002"}. Rows must be in place before openChats launches the app.
        ContactsTest.PhoneBook.ROWS.add(new String[]{name, "+" + login.replace('_', ' ')});
        return client;
    }

    /** Launches the app until both members are known users, then opens the Chats tab. */
    private void openChats() throws Exception {
        activity = Harness.launch();
        // Waits for both other users and for a non-empty username on the second, so the list is
        // not read before the names from the vCards have arrived.
        waitFor(() -> DatabaseEventHandler.getOtherWelriLioUsers().size() == 2
                && !DatabaseEventHandler.getOtherWelriLioUsers().get(1).getUsername().isEmpty());
        activity.findViewById(R.id.radio_chats).performClick();
        // The create_group button only exists once the Chats tab has been built, so it marks the
        // end of the tab switch.
        waitFor(() -> activity.findViewById(R.id.create_group) != null);
    }

    private static PacketCollector invites(final XMPPConnection client) {
        // Matches any packet carrying the muc#user "x" extension, which is how the group
        // invitations arrive at the members.
        return client.createPacketCollector(new PacketExtensionFilter("x", "http://jabber.org/protocol/muc#user"));
    }

    @Test
    public void createGroupOpensItAndInvitesTheMembers() throws Exception {
        openChats();
        // Both collectors are made before the click, because a collector only sees packets that
        // arrive after it exists.
        final PacketCollector annaInvites = invites(anna);
        final PacketCollector bobInvites = invites(bob);
        activity.findViewById(R.id.create_group).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("create_group_chat") != null);
        final CreateGroupFragment create = (CreateGroupFragment) activity.getFragmentManager().findFragmentByTag("create_group_chat");
        final ListView list = (ListView) create.getView().findViewById(android.R.id.list);
        // Waits until both members are listed and the fragment has created its menu item, which
        // the enabled checks below read.
        waitFor(() -> list.getAdapter().getCount() == 2 && create.createMenuItem != null);

        ((EditText) create.getView().findViewById(R.id.group_name)).setText("Friends");
        checkRow(list, "Anna");
        // With a name and only Anna checked, the create item stays disabled.
        assertFalse(create.createMenuItem.isEnabled());
        // Bob is found by searching
        ((EditText) create.getView().findViewById(R.id.search)).setText("bo");
        waitFor(() -> list.getAdapter().getCount() == 1);
        checkRow(list, "Bob");
        assertTrue(create.createMenuItem.isEnabled());
        ((EditText) create.getView().findViewById(R.id.group_name)).setText("");
        // Clearing the name turns the item off again even with both members checked, so both a
        // name and the members are needed.
        assertFalse(create.createMenuItem.isEnabled());
        ((EditText) create.getView().findViewById(R.id.group_name)).setText("Friends");
        assertTrue(create.createMenuItem.isEnabled());

        // The item is passed through the activity as an options-panel selection, the same path a
        // tap on the action bar takes.
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, create.createMenuItem);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("private_chat") != null);
        // Each invitation is awaited for up to five seconds. A null result means the member was
        // never invited.
        final Packet invite = annaInvites.nextResult(5000);
        assertNotNull(invite);
        assertNotNull(bobInvites.nextResult(5000));
        assertTrue(harness.log.toString().contains(ME + " created "));
        // The opened conversation's login is the room, whose id starts with "room_".
        assertTrue(ConversationFragment.chatLogin.startsWith("room_"));
        // The group's name travels in the invitation's GroupChatExtension title.
        assertEquals("Friends", ((GroupChatExtension) invite.getExtension("x", "http://jabber.org/protocol/muc#user")).title);
    }

    /** Anna makes the group "Picnic" with the app's user and Bob; returns the room id once the app lists it. */
    private String annaCreatesPicnic() throws Exception {
        // Anna is the creator and names ME and BOB as members.
        final StartGroupChatIQ create = new StartGroupChatIQ("Picnic", ME, BOB);
        final PacketCollector result = anna.createPacketCollector(new PacketIDFilter(create.getPacketID()));
        anna.sendPacket(create);
        // The reply is matched by packet ID, and its sender address up to '@' is the room id the
        // tests use. A missing reply within five seconds would fail here with a
        // NullPointerException.
        final String room = result.nextResult(5000).getFrom().split("@")[0];
        // Returning only after the row shows lets callers open the group at once.
        waitFor(() -> chatRow("Picnic") != null);
        return room;
    }

    /** The Chats tab's row showing the name, or null. */
    private View chatRow(final String name) {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Only the rows laid out as child views are scanned, not the whole adapter. A missing list
        // also yields null, which the wait loops use as "not shown yet".
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.chat_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the group from the Chats tab. */
    private ConversationFragment openGroup(final String name) throws Exception {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The click is given the row view and its index among the list's children.
        list.performItemClick(chatRow(name), list.indexOfChild(chatRow(name)), 0);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("private_chat") != null);
        final ConversationFragment chat = (ConversationFragment) activity.getFragmentManager().findFragmentByTag("private_chat");
        // The conversation shows once its messages are loaded
        waitFor(() -> chat.adapter != null);
        return chat;
    }

    @Test
    public void inviteNotifiesAndListsTheGroup() throws Exception {
        openChats();
        // The activity is paused before the invitation arrives. The test expects exactly one
        // notification in that state.
        new Instrumentation().callActivityOnPause(activity);
        annaCreatesPicnic();
        final NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        // The notification text is the group_chat_invite string filled with the creator's display
        // name, "Anna".
        assertEquals(activity.getString(R.string.group_chat_invite, "Anna"),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void groupMessageReachesTheMembersAndReceiptsMarkItDelivered() throws Exception {
        openChats();
        final String room = annaCreatesPicnic();
        final ConversationFragment chat = openGroup("Picnic");
        // These collectors are made after the group is opened, so only messages sent from here on
        // are counted.
        final PacketCollector annaInbox = anna.createPacketCollector(new MessageTypeFilter(Message.Type.groupchat));
        final PacketCollector bobInbox = bob.createPacketCollector(new MessageTypeFilter(Message.Type.groupchat));

        ((EditText) chat.getView().findViewById(R.id.message_edit)).setText("Hi all");
        chat.getView().findViewById(R.id.send_message).performClick();
        // The sent row shows before the receipts come back, as the main thread runs on meanwhile
        final ListView list = (ListView) chat.getView().findViewById(android.R.id.list);
        // The sent row appears with no receipt yet, since the send doesn't block the main thread.
        waitFor(() -> list.getCount() == 1);

        // Each member checks the message and answers it with a receipt. The sender shows as the
        // room address with ME as the resource.
        for (final PacketCollector inbox : new PacketCollector[]{annaInbox, bobInbox}) {
            final Message message = (Message) inbox.nextResult(5000);
            assertEquals("Hi all", message.getBody());
            assertEquals(room + "@xmpp.example/" + ME, message.getFrom());
            // Each receipt goes back to the room address it came from and reuses the message's
            // packet ID, so the app can match it to the sent row.
            final Message receipt = new Message(message.getFrom(), Message.Type.groupchat);
            receipt.setPacketID(message.getPacketID());
            receipt.addExtension(new ReceivedExtension());
            (inbox == annaInbox ? anna : bob).sendPacket(receipt);
        }
        // After both receipts the single row's status is 1, which the test treats as delivered.
        waitFor(() -> list.getCount() == 1 && ((ChatItem) list.getItemAtPosition(0)).status == 1);

        // Anna's message reaches the app (and Bob), and Anna gets the app's receipt
        final PacketCollector annaReceipts = anna.createPacketCollector(new PacketExtensionFilter("received",
                "http://jabber.org/protocol/chatstates"));
        // Anna posts to the room, and the test expects the room to pass the message on to Bob and
        // to the app.
        final Message hello = new Message(room + "@chatserver.example", Message.Type.groupchat);
        hello.setPacketID("7");
        hello.setBody("Hello");
        anna.sendPacket(hello);
        assertEquals("Hello", ((Message) bobInbox.nextResult(5000)).getBody());
        // The newest message is first
        waitFor(() -> "Hello".equals(((ChatItem) list.getItemAtPosition(0)).text));
        assertEquals(ANNA, ((ChatItem) list.getItemAtPosition(0)).sender);
        // The app's receipt for Anna's message carries her packet ID "7" back in a chatstates
        // "received" extension.
        assertEquals("7", annaReceipts.nextResult(5000).getPacketID());
    }

    /** Opens the group, then its info from the action bar's home button. */
    private GroupChatInfoFragment openInfo(final String name) throws Exception {
        openGroup(name);
        // A RoboMenuItem with android.R.id.home stands for the action bar's home button.
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("TAG_GROUP_CHAT_INFO_FRAGMENT") != null);
        final GroupChatInfoFragment info = (GroupChatInfoFragment) activity.getFragmentManager()
                .findFragmentByTag("TAG_GROUP_CHAT_INFO_FRAGMENT");
        waitFor(() -> info.adapter != null);
        return info;
    }

    @Test
    public void groupInfoListsTheMembersAndYou() throws Exception {
        openChats();
        annaCreatesPicnic();
        final GroupChatInfoFragment info = openInfo("Picnic");
        final List<String> names = new ArrayList<>();
        for (final User user : info.adapter.members) {
            names.add(user.getUsername());
        }
        // Members are listed in this order: Anna, Bob, then the app's user as the marker_title_you
        // string.
        assertEquals(Arrays.asList("Anna", "Bob", activity.getString(R.string.marker_title_you)), names);
        assertEquals("Picnic", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void leavingTellsTheServerAndTheOthersSeeIt() throws Exception {
        openChats();
        final String room = annaCreatesPicnic();
        // Bob leaves: the group's info no longer lists him
        final GroupChatInfoFragment info = openInfo("Picnic");
        // An unavailable presence sent to the bare room address is how a member leaves.
        final Presence leave = new Presence(Presence.Type.unavailable);
        leave.setTo(room + "@xmpp.example");
        bob.sendPacket(leave);
        waitFor(() -> info.adapter.getCount() == 2);
        // After Bob leaves, Anna is first among the two remaining entries.
        assertEquals(ANNA, info.adapter.members.get(0).getLogin());
        // The first back press leaves the info, the second leaves the conversation, and the Chats
        // tab shows again.
        activity.onBackPressed();
        activity.onBackPressed();
        waitFor(() -> chatRow("Picnic") != null);

        // The app's user swipes the group away: Anna sees the user leave
        final PacketCollector annaPresences = anna.createPacketCollector(new PacketTypeFilter(Presence.class));
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        final View row = chatRow("Picnic");
        // The swipe runs across the middle of the row: a row at top 0 and height 100 gives y = 50,
        // from x = 5 to 5 short of the right edge.
        final float y = row.getTop() + row.getHeight() / 2f;
        final long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, list.getWidth() - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
        // Runs six seconds of main-looper time, so tasks the swipe posted with a delay have run
        // before the presence is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        final Presence left = (Presence) annaPresences.nextResult(5000);
        assertEquals(room + "@xmpp.example/" + ME, left.getFrom());
        assertEquals(Presence.Type.unavailable, left.getType());
        // Leaving also removes the group's name from the database.
        waitFor(() -> DatabaseEventHandler.getGroupChatName(room) == null);
    }

    @Test
    public void newLoginRefreshesTheRoomsMembers() throws Exception {
        // Location is turned on before launch. The members request and the GPS permission checked
        // below are awaited after it.
        AppPreferences.setLocationEnabled(true);
        openChats();
        final String room = annaCreatesPicnic();
        final String asked = ME + " asked for the members of " + room;
        waitFor(() -> harness.log.toString().contains(asked)
                && WelriLioApplication.getDatabaseHelper().isGpsAllowedBetween(room, BOB));
        // A split with limit -1 keeps trailing empty parts, so the count is always occurrences +
        // 1: a log holding the text twice gives 3.
        final int before = harness.log.toString().split(asked, -1).length;
        // Bob stops sharing his location in the group while the app is closed
        harness.service.disconnect();
        final Message blocked = new Message(room + "@chatserver.example", Message.Type.groupchat);
        // The blocked flag and an ActiveState go together in one group message from Bob.
        blocked.addExtension(new LocationBlockedExtension(true));
        blocked.addExtension(new ActiveState());
        bob.sendPacket(blocked);

        // A new launch logs in again. The test expects a fresh members request (the count rises)
        // and then Bob's GPS permission in the room turned off.
        activity = Harness.launch();
        waitFor(() -> harness.log.toString().split(asked, -1).length > before);
        waitFor(() -> !WelriLioApplication.getDatabaseHelper().isGpsAllowedBetween(room, BOB));
    }

    @Test
    public void messageFromAnUnknownRoomListsItWithTheServersName() throws Exception {
        openChats();
        final String room = annaCreatesPicnic();
        // The group is gone from this phone only
        WelriLioApplication.getDatabaseHelper().removeChat(room, true);
        waitFor(() -> chatRow("Picnic") == null);
        final Message hello = new Message(room + "@chatserver.example", Message.Type.groupchat);
        hello.setPacketID("8");
        hello.setBody("Hello");
        anna.sendPacket(hello);
        // A group message from the removed room brings its row back under the name "Picnic" and
        // its members ANNA and BOB, in that order.
        waitFor(() -> chatRow("Picnic") != null);
        assertEquals(Arrays.asList(ANNA, BOB), logins(DatabaseEventHandler.getGroupChatUsers(room, true)));
    }

    private static List<String> logins(final List<User> users) {
        final List<String> logins = new ArrayList<>();
        for (final User user : users) {
            logins.add(user.getLogin());
        }
        return logins;
    }

    /**
     * Rows are built straight from the adapter with a null convertView, so any row can be found,
     * not just those laid out. AssertionError if no row has the name.
     */
    private static void checkRow(final ListView list, final String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.chat_name)).getText().toString())) {
                row.findViewById(R.id.checkbox).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
