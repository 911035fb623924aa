/*
 * Each test starts the server and service, installs ContactsTest.PhoneBook as the contacts
 * provider with a single row for the other number, creates OTHER's account, stores ME as
 * registered and launches the app. It then waits until the address-book sync has put OTHER into
 * the database and the roster. Tests act on MainActivity and look at the fragment in its main
 * container. Blocks travel as messages that carry MessageBlockedExtension, read on the other side
 * by a PacketCollector, while getRosterBlockStatus reports "none", "to", "from" or "both".
 */
package com.welrilio.fragment;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrilio.Harness;
import com.welrilio.R;
import com.welrilio.communication.extension.MessageBlockedExtension;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.fragment.dialog.BlockChatDialog;
import com.welrilio.gui.MainActivity;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A contact's chat and chat info against the stand-in server: blocking both ways, opening the info
 * from an avatar, and the ad on each screen. The contact is a plain client in the address book.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoTest {

    private static final String ME = "49_1708100001";
    private static final String OTHER = "49_1708100002";

    private Harness harness;
    private XMPPConnection other;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
        // Installed before launch so the sync reads it; ROWS is static and is cleared so rows from
        // other tests don't carry over.
        Robolectric.setupContentProvider(ContactsTest.PhoneBook.class, ContactsContract.AUTHORITY);
        ContactsTest.PhoneBook.ROWS.clear();
        // The number "+49 1708100002" must come out of the sync as the login OTHER, 49_1708100002,
        // as the wait below requires.
        ContactsTest.PhoneBook.ROWS.add(new String[]{"Other", "+49 1708100002"});
        // OTHER's account must exist on the server before the sync looks the contact up.
        other = harness.client(OTHER);
        harness.registeredUser(ME);
        activity = (MainActivity) Harness.launch();
        // the address-book sync puts the other user in the roster and the database
        waitFor(() -> harness.service.isLoggedIn() && DatabaseEventHandler.getUser(OTHER) != null
                && harness.service.connection.getRoster().getEntry(OTHER + "@chatserver.example") != null);
    }

    @After
    public void tearDown() {
        other.disconnect();
        harness.close();
    }

    private Fragment screen() {
        // view() reads from this fragment, so it may be called only once the current screen has
        // its view.
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private View view(final int id) {
        return screen().getView().findViewById(id);
    }

    private void openChat() throws InterruptedException {
        activity.showChat(OTHER, "Other", false);
        // A non-null adapter marks the conversation as loaded.
        waitFor(() -> screen() instanceof ConversationFragment && ((ConversationFragment) screen()).adapter != null);
    }

    private void openInfo() throws InterruptedException {
        activity.showPrivateChatInfo(OTHER);
        waitFor(() -> screen() instanceof PrivateChatInfoFragment && screen().getView() != null);
    }

    /** The next msg-blocked message the other user receives. */
    private static String blockReceived(final PacketCollector messages) {
        // Skips messages without the block extension. If none arrives within 20 seconds,
        // nextResult gives null and the test ends with an error.
        String xml;
        do {
            xml = messages.nextResult(20000).toXML();
        } while (!xml.contains("msg-blocked"));
        return xml;
    }

    private BlockChatDialog blockDialog() throws InterruptedException {
        view(R.id.button_block_chat).performClick();
        // The dialog is shown under the tag "dialog" and disappears from the manager when it
        // closes.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") != null);
        return (BlockChatDialog) activity.getFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void blockingFromChatInfoReachesTheContactAndUnblockingLiftsIt() throws Exception {
        final PacketCollector messages = other.createPacketCollector(new PacketTypeFilter(Message.class));
        openInfo();
        // Cancel sends nothing, so the status stays "none".
        blockDialog().getDialog().findViewById(R.id.cancel).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals("none", activity.getRosterBlockStatus(OTHER));
        assertEquals(View.VISIBLE, view(R.id.button_block_chat).getVisibility());
        // OK sends the block: the status becomes "to", the unblock button shows, and the view with
        // id on is disabled.
        blockDialog().getDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") == null);
        assertTrue(blockReceived(messages).contains("<msg-blocked>true</msg-blocked>"));
        assertEquals("to", activity.getRosterBlockStatus(OTHER));
        assertEquals(View.VISIBLE, view(R.id.button_unblock_chat).getVisibility());
        assertFalse(view(R.id.on).isEnabled());
        // Unblocking needs no dialog: the click alone sends the false value.
        view(R.id.button_unblock_chat).performClick();
        assertTrue(blockReceived(messages).contains("<msg-blocked>false</msg-blocked>"));
        assertEquals("none", activity.getRosterBlockStatus(OTHER));
        assertEquals(View.VISIBLE, view(R.id.button_block_chat).getVisibility());
    }

    @Test
    public void blockDialogRebuiltByTheSystemCloses() throws Exception {
        // A controller of its own, so that recreate can be driven; setup runs create through
        // visible.
        final org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        openInfo();
        blockDialog();
        // Rebuilds the activity as the system does, which brings the dialog back, and the rebuilt
        // dialog must close itself.
        controller.recreate();
        activity = controller.get();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") == null);
        // Ended here by hand because this controller is not in the harness's LAUNCHED list.
        controller.pause().stop().destroy();
    }

    private void sendBlock(final boolean blocked) {
        // A chat message to ME's address carrying only the block flag.
        final Message message = new Message(ME + "@xmpp.example", Message.Type.chat);
        message.addExtension(new MessageBlockedExtension(blocked));
        other.sendPacket(message);
    }

    @Test
    public void blockByTheContactTurnsTheChatInputOffUntilUnblocked() throws Exception {
        openChat();
        assertEquals(View.VISIBLE, view(R.id.type_layout).getVisibility());
        sendBlock(true);
        // The contact's block hides the typing area.
        waitFor(() -> view(R.id.type_layout).getVisibility() == View.GONE);
        openInfo();
        // "from" means the contact blocks ME.
        assertEquals("from", activity.getRosterBlockStatus(OTHER));
        assertFalse(view(R.id.on).isEnabled());
        sendBlock(false);
        waitFor(() -> view(R.id.on).isEnabled());
        // Back returns to the conversation, where the typing area must show again.
        activity.onBackPressed();
        waitFor(() -> screen() instanceof ConversationFragment && screen().getView() != null
                && view(R.id.type_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void blocksBothWaysAreKnownAgainAfterANewLogin() throws Exception {
        final PacketCollector messages = other.createPacketCollector(new PacketTypeFilter(Message.class));
        openInfo();
        blockDialog().getDialog().findViewById(R.id.ok).performClick();
        assertTrue(blockReceived(messages).contains("<msg-blocked>true</msg-blocked>"));
        sendBlock(true);
        // With blocks on both sides, the status becomes "both".
        waitFor(() -> "both".equals(activity.getRosterBlockStatus(OTHER)));

        // The app starts again: a new connection logs in and reads the roster anew
        harness.service.disconnect();
        // Waits until the session is gone before the app starts anew.
        waitFor(() -> !harness.service.isLoggedIn());
        // The launch chain runs again and binds to the same service instance that bindService
        // registered.
        activity = (MainActivity) Harness.launch();
        waitFor(() -> harness.service.isLoggedIn()
                && harness.service.connection.getRoster().getEntry(OTHER + "@chatserver.example") != null);
        // The block state is rebuilt from the roster of the new session.
        assertEquals("both", activity.getRosterBlockStatus(OTHER));
        openChat();
        assertEquals(View.GONE, view(R.id.type_layout).getVisibility());
        openInfo();
        assertEquals(View.VISIBLE, view(R.id.button_unblock_chat).getVisibility());
        assertFalse(view(R.id.on).isEnabled());

        // Unblocking after the new login is sent; once the contact unblocks too, the chat is open again
        view(R.id.button_unblock_chat).performClick();
        assertTrue(blockReceived(messages).contains("<msg-blocked>false</msg-blocked>"));
        // Only the contact's block is left, so the status is "from".
        assertEquals("from", activity.getRosterBlockStatus(OTHER));
        assertEquals(View.VISIBLE, view(R.id.button_block_chat).getVisibility());
        sendBlock(false);
        waitFor(() -> view(R.id.on).isEnabled());
        activity.onBackPressed();
        waitFor(() -> screen() instanceof ConversationFragment && screen().getView() != null
                && view(R.id.type_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingTheContactsAvatarInTheChatOpensTheChatInfo() throws Exception {
        openChat();
        // An anonymous subclass whose initializer sets the body, sent to ME's "Smack" resource.
        other.sendPacket(new Message(ME + "@xmpp.example/Smack", Message.Type.chat) {
            {
                setBody("hi");
            }
        });
        final ListView list = (ListView) view(android.R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // The last row is the newest message, and avatar_left is on the contact's side.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.avatar_left).performClick();
        waitFor(() -> screen() instanceof PrivateChatInfoFragment);
        assertEquals(OTHER, ((PrivateChatInfoFragment) screen()).login);
    }

    @Test
    public void tappingMyOwnAvatarInTheChatOpensSettings() throws Exception {
        openChat();
        ((TextView) view(R.id.message_edit)).setText("hello");
        view(R.id.send_message).performClick();
        final ListView list = (ListView) view(android.R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // avatar_right is on the side of ME's own messages.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.avatar_right).performClick();
        waitFor(() -> screen() instanceof SettingsFragment);
    }

    @Test
    public void adShowsOnTheTabsAndHidesOnChatAndInfo() throws Exception {
        // The ad belongs to the activity, not to a fragment, so it stays the same view across
        // screens.
        final View ad = activity.findViewById(R.id.adView);
        waitFor(ad::isShown);
        openChat();
        assertFalse(ad.isShown());
        openInfo();
        assertFalse(ad.isShown());
        // Two backs go from info to chat and from chat to the tabs.
        activity.onBackPressed();
        activity.onBackPressed();
        waitFor(ad::isShown);
        // Back on the tabs, the "private_chat" fragment is gone.
        assertNull(activity.getFragmentManager().findFragmentByTag("private_chat"));
    }
}
