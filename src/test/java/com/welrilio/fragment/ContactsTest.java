/*
 * Tests run the Contacts tab of the app against an address book served by the PhoneBook provider,
 * whose rows each test fills before launching. setUp binds the service, registers PhoneBook under
 * the contacts authority, clears its rows and the ContactList singleton, registers the user and
 * sets the country code used to normalise numbers. openContacts then launches the app, opens the
 * tab and waits until the spinner is gone and every contact has a registration result. Checks then
 * read rows built directly by the adapter, the dialogs shown, the started activities and the
 * service roster.
 */
package com.welrilio.fragment;

import static com.welrilio.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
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
import com.welrilio.contacts.Contact;
import com.welrilio.contacts.ContactList;
import com.welrilio.db.DatabaseEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Contacts tab: address-book sync against the stand-in server, search, SMS invites and
 * starting a chat from "new message".
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone address book: display name and number per row. */
    public static final class PhoneBook extends ContentProvider {
        /**
         * Static and shared by every provider instance and every test, which is why setUp clears
         * it. Each entry is {display name, number}.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args,
                            final String order) {
            // Every query gets all rows in three columns, whatever the URI, projection or
            // selection. _id counts up from 1 and data1 holds the number.
            final MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "data1", "display_name"});
            for (int i = 0; i < ROWS.size(); i++) {
                cursor.addRow(new Object[]{i + 1, ROWS.get(i)[1], ROWS.get(i)[0]});
            }
            return cursor;
        }

        @Override
        public String getType(final Uri uri) {
            return null;
        }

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

    /**
     * A new harness for each test; tearDown closes it.
     */
    private Harness harness;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        harness = new Harness();
        harness.bindService();
        // Registered under ContactsContract.AUTHORITY so the app's address book queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        PhoneBook.ROWS.clear();
        // The ContactList singleton outlives a single test, so the contacts from earlier tests are
        // removed here.
        ContactList.getInstance().contacts.clear();
        harness.registeredUser("49_1701000001");
        // Country code for numbers that have no prefix. For example, "0170 1000003" later becomes
        // "+491701000003" in the SMS intent.
        AppPreferences.setCountryCode(49);
    }

    @After
    public void tearDown() {
        harness.close();
    }

    /** Fills the address book, launches the app and opens the Contacts tab until the sync ends. */
    private ListView openContacts(final String... namesAndNumbers) throws Exception {
        // Reads the arguments as name/number pairs; an odd count fails on namesAndNumbers[i + 1].
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            PhoneBook.ROWS.add(new String[]{namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        activity = Harness.launch();
        activity.findViewById(R.id.radio_contacts).performClick();
        // Waits until the loading view exists and is gone and every contact has a registration
        // result, so the list is final.
        waitFor(() -> activity.findViewById(R.id.load_contacts) != null
                && activity.findViewById(R.id.load_contacts).getVisibility() == View.GONE && synced());
        return (ListView) activity.findViewById(R.id.contacts_list);
    }

    private static boolean synced() {
        for (final Contact contact : ContactList.getInstance().contacts) {
            // registered stays null until the contact has been checked; a null means the sync is
            // still running.
            if (contact.registered == null) {
                return false;
            }
        }
        return true;
    }

    private static View row(final ListView list, final int position) {
        // A null convertView makes the adapter build a fresh row, so rows can be read whether or
        // not they are on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(final View row, final int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pullDown(final View view) {
        final long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Drags from the top down by the view's full height and never lifts the finger, which is
        // enough to start a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 10, view.getHeight(), 0));
    }

    @Test
    public void syncAddsRegisteredContactsAndListsAll() throws Exception {
        // Connects once as this login and disconnects, so the sync below finds the contact
        // registered, as the later assertions expect.
        harness.client("49_1701000002").disconnect();
        // A number libphonenumber cannot read is left out
        final ListView list = openContacts("Anna Maria Smith", "+49 170 1000002", "Bob", "0170 1000003", "Fax", "x");

        assertNotNull(harness.service.connection.getRoster().getEntry("49_1701000002@chatserver.example"));
        waitFor(() -> DatabaseEventHandler.getOtherWelriLioUsers().size() == 1);
        assertEquals("49_1701000002", DatabaseEventHandler.getOtherWelriLioUsers().get(0).getLogin());
        // Three address book rows but two list rows: the unreadable number is dropped.
        assertEquals(2, list.getAdapter().getCount());
        final View anna = row(list, 0);
        // The name is split after its first word, which keeps its trailing space; the rest goes in
        // the last name field.
        assertEquals("Anna ", text(anna, R.id.contact_firstname));
        assertEquals("Maria Smith", text(anna, R.id.contact_lastname));
        assertEquals("+49 1701000002", text(anna, R.id.contact_phone));
        // A registered contact offers the chat button, and an unregistered one the invite button.
        assertEquals(activity.getString(R.string.button_gospiderspig), text(anna, R.id.contact_button));
        final View bob = row(list, 1);
        assertEquals("Bob", text(bob, R.id.contact_firstname));
        assertEquals(activity.getString(R.string.button_invite), text(bob, R.id.contact_button));

        // Pull to refresh syncs the address book again: a new registered contact appears
        harness.client("49_1701000004").disconnect();
        PhoneBook.ROWS.add(new String[]{"Carl Weber", "+49 170 1000004"});
        final View swipe = activity.findViewById(R.id.swipe_to_refresh_contacts);
        // A pull starts a new sync that reads the now larger address book.
        pullDown(swipe);
        // The refreshing flag is read by reflection to show the pull started a refresh.
        assertTrue(ReflectionHelpers.<Boolean>getField(swipe, "refreshing"));
        // Done when the refresh flag clears, the new row is listed and every contact has been
        // checked.
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(swipe, "refreshing") && list.getAdapter().getCount() == 3
                && synced());
        assertEquals(activity.getString(R.string.button_gospiderspig), text(row(list, 2), R.id.contact_button));
        // The threads that checked the contacts end once both syncs are done
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().matches("pool-\\d+-thread-[2-5]")));
    }

    @Test
    public void emptyAddressBookEndsTheSpinner() throws Exception {
        // A slow network: the sync runs only once the Contacts tab shows its spinner
        final CountDownLatch network = new CountDownLatch(1);
        // This task waits on the latch while holding the service executor, so the sync queued
        // after it cannot finish before the spinner check.
        harness.service.executor.execute(() -> {
            try {
                network.await();
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        activity = Harness.launch();
        activity.findViewById(R.id.radio_contacts).performClick();
        waitFor(() -> activity.findViewById(R.id.load_contacts) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_contacts).getVisibility());
        // Lets the executor go on to the sync of the empty address book.
        network.countDown();
        waitFor(() -> activity.findViewById(R.id.load_contacts).getVisibility() == View.GONE);
        // With no contacts, the empty view shows once the spinner is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_contacts).getVisibility());
    }

    @Test
    public void searchFiltersByName() throws Exception {
        final ListView list = openContacts("Anna Smith", "+49 170 1000002", "Bob", "0170 1000003");
        ((EditText) activity.findViewById(R.id.search_contact)).setText("bo");
        // "bo" matches "Bob" despite the different case, so the search ignores case.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bob", text(row(list, 0), R.id.contact_firstname));
        // No match empties the list
        ((EditText) activity.findViewById(R.id.search_contact)).setText("zz");
        // getCount on the list itself is 0 when nothing matches.
        waitFor(() -> list.getCount() == 0);
    }

    @Test
    public void inviteOpensTheSmsAppOrTheInfoDialog() throws Exception {
        final ListView list = openContacts("Bob", "0170 1000003");
        row(list, 0).findViewById(R.id.contact_button).performClick();
        // With no app to handle the SMS intent, the invite button opens an information dialog
        // instead.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") == null);

        final Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+491701000003"));
        final ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "sms.app";
        app.activityInfo.name = "sms.app.Compose";
        // Now the SMS intent resolves, so the next click starts that activity instead of the
        // dialog.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(sms, app);
        row(list, 0).findViewById(R.id.contact_button).performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        // The number is normalised with country code 49, so the local form becomes
        // smsto:+491701000003.
        assertEquals(sms.getData(), started.getData());
        // The body puts the contact's name into the app's invite text.
        assertEquals("Hi Bob, chat with me on WelriLio. Download it here: http://app.example/download/",
                started.getStringExtra("sms_body"));
    }

    @Test
    public void newMessageToRegisteredContactOpensChat() throws Exception {
        // Makes this login a registered account, so "new message" has a contact to offer.
        harness.client("49_1701000002").disconnect();
        openContacts("Anna Smith", "+49 170 1000002", "Bob", "0170 1000003");
        activity.findViewById(R.id.radio_chats).performClick();
        waitFor(() -> activity.findViewById(R.id.create_message) != null);
        activity.findViewById(R.id.create_message).performClick();
        // Only the registered contact is offered
        waitFor(() -> activity.findViewById(R.id.contacts_list) != null
                && ((ListView) activity.findViewById(R.id.contacts_list)).getAdapter().getCount() == 1);
        row((ListView) activity.findViewById(R.id.contacts_list), 0).findViewById(R.id.contact_button).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("private_chat") != null);
        // chatLogin is static on ConversationFragment and holds the login of the chat that was
        // opened.
        assertEquals("49_1701000002", ConversationFragment.chatLogin);
    }
}
