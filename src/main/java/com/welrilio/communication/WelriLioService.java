/*
 * Android service that owns one XMPP connection and drives the app's server exchanges:
 * phone-number registration, confirmation codes, login with packet parser setup, phone contact
 * sync, vCard requests, group chats, location and report messages. Connection work (connect,
 * disconnect, login, sync, rejoin, vCard publishing, attachment sending) is queued on a
 * single-thread executor and runs in submission order. Results go out as events on the static
 * Guava EventBus, which the service itself listens on for AttachmentHolder events. Most helpers
 * take the service as an argument, check isConnected or isLoggedIn first, and post NOT_CONNECTED
 * or NOT_LOGGED_IN instead of acting.
 */
package com.welrilio.communication;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.welrilio.AppPreferences;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.extension.AudioProvider;
import com.welrilio.communication.extension.ChatBlockedProvider;
import com.welrilio.communication.extension.FullImageProvider;
import com.welrilio.communication.extension.GroupChatInviteProvider;
import com.welrilio.communication.extension.GroupChatItem;
import com.welrilio.communication.extension.GroupChatItems;
import com.welrilio.communication.extension.LocationBlockedProvider;
import com.welrilio.communication.extension.NotWritingProvider;
import com.welrilio.communication.extension.ReceivedExtension;
import com.welrilio.communication.extension.ReceivedProvider;
import com.welrilio.communication.extension.GroupChatTitle;
import com.welrilio.communication.extension.ThumbnailProvider;
import com.welrilio.communication.extension.TimestampExtension;
import com.welrilio.communication.extension.TimestampProvider;
import com.welrilio.communication.extension.TitleDiscoverItemsProvider;
import com.welrilio.communication.extension.WritingProvider;
import com.welrilio.communication.iq.ConfirmationIQGet;
import com.welrilio.communication.iq.ConfirmationIQSet;
import com.welrilio.communication.iq.LocationIQ;
import com.welrilio.communication.iq.StartGroupChatIQ;
import com.welrilio.communication.iq.VCardUpdateIQProvider;
import com.welrilio.communication.message.ContactStatusEvent;
import com.welrilio.communication.message.ServerResponseEvent;
import com.welrilio.communication.message.RegistrationEvent;
import com.welrilio.communication.message.Flag;
import com.welrilio.communication.message.GroupChatCreatedEvent;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.message.attachment.Attachment;
import com.welrilio.communication.message.attachment.AttachmentHolder;
import com.welrilio.communication.state.ConnectionState;
import com.welrilio.communication.state.RegistrationResult;
import com.welrilio.communication.state.ServerResponseType;
import com.welrilio.contacts.Contact;
import com.welrilio.contacts.ContactList;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.listeners.SendListener;
import com.welrilio.listeners.OnStateChangedListener;
import com.welrilio.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.acra.ACRA;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.VCard;

public class WelriLioService extends Service {
    /**
     * Used for both commands in and results out; being static, it outlives any one service
     * instance.
     */
    public static final EventBus bus = new EventBus();

    /**
     * Null until the first ConnectTask runs and replaced by each later run, so callers check
     * isConnected or isLoggedIn before touching it.
     */
    public XMPPConnection connection;
    public OnStateChangedListener messageBlockListener;
    /**
     * Set by loadContacts from the live connection.
     */
    Roster roster;

    private final IBinder binder = new ServiceBinder(this);
    /**
     * One thread only, so tasks from connect, disconnect, login, syncContacts,
     * requestGroupChatOccupants, publishVCard and attachment sends run strictly one after another
     * in the order queued.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * A single listener instance, attached to each new connection by ConnectTask once it has
     * connected.
     */
    final ConnectionListener connectionListener = new ConnectionStateListener(this);

    static void sendConfirmation(final WelriLioService service, final String code) {
        if (!service.isConnected()) {
            bus.post(new ServerResponseEvent(ServerResponseType.NOT_CONNECTED));
        }
        else {
            // The reply listener is added before either packet is sent, so the server's answer
            // cannot arrive unobserved; each call adds one more listener.
            service.connection.addPacketListener(new ConfirmationListener(service), ConfirmationIQSet.getFilter());
            service.connection.sendPacket(new ConfirmationIQGet());
            // The set carries the stored login together with the code passed in.
            service.connection.sendPacket(new ConfirmationIQSet(AppPreferences.getLogin(), code));
        }
    }

    static void register(final WelriLioService service, final String countryCode, final String phoneNumber) {
        if (!service.isConnected()) {
            bus.post(new ServerResponseEvent(ServerResponseType.NOT_CONNECTED));
        }
        else {
            try {
                final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                // The default region comes from the stored country code, but because a + is
                // prepended below, libphonenumber takes the country from the countryCode argument
                // and the region only matters for numbers that lack it.
                final String region = phoneUtil.getRegionCodeForCountryCode(AppPreferences.getCountryCode());
                final PhoneNumber number = phoneUtil.parse("+" + countryCode + " " + phoneNumber, region);
                // Example: countryCode "1" and phoneNumber "202 555 0123" parse to country code 1
                // and national number 2025550123, giving login 1_2025550123.
                AppPreferences.setLogin(number.getCountryCode() + "_" + number.getNationalNumber());
                // A fresh random password is stored before the account exists, so the stored
                // credentials stay set even if account creation below fails.
                AppPreferences.setPassword(UUID.randomUUID().toString());
                AppPreferences.setCountryCode(Integer.parseInt(countryCode));
            }
            catch (final NumberParseException e) {
                bus.post(new RegistrationEvent(RegistrationResult.FAILED));
                return;
            }
            try {
                final HashMap<String, String> attributes = new HashMap<>();
                attributes.put("device", "android");
                // Device kind and push token go to the server as attributes of the new account.
                attributes.put("token", AppPreferences.getGoogleCloudMessagingRegistrationId());
                final AccountManager accountManager = service.connection.getAccountManager();
                accountManager.getAccountAttributes();
                accountManager.createAccount(AppPreferences.getLogin(), AppPreferences.getPassword(), attributes);
                bus.post(new RegistrationEvent(RegistrationResult.REGISTERED));
            }
            catch (final XMPPException e) {
                // 409 (conflict): an account with this login already exists
                if (e.getXMPPError() != null && e.getXMPPError().getCode() == 409) {
                    bus.post(new RegistrationEvent(RegistrationResult.ALREADY_REGISTERED));
                }
                else {
                    bus.post(new RegistrationEvent(RegistrationResult.FAILED));
                }
            }
        }
    }

    /**
     * Sends a receipt message carrying ReceivedExtension; this helper does no connection check, so
     * the connection must be non-null when it is called.
     */
    static void sendReceived(final WelriLioService service, final String to, final String packetId, final Message.Type type) {
        final Message message = new Message();
        message.setType(type);
        message.setTo(to);
        message.addExtension(new ReceivedExtension());
        // The receipt reuses the id of the packet it acknowledges instead of getting a new one.
        message.setPacketID(packetId);
        service.connection.sendPacket(message);
    }

    static void startGroupChat(final WelriLioService service, final String roomName, final String[] members) {
        if (!service.isLoggedIn()) {
            bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
        }
        else {
            final StartGroupChatIQ iq = new StartGroupChatIQ(roomName, members);
            // The listener is added before the request is sent, paired with a filter built from
            // this very IQ.
            service.connection.addPacketListener(new GroupChatCreateListener(service, members, roomName), new PacketIdFilter(service, iq));
            service.connection.sendPacket(iq);
        }
    }

    static void closeConnection(final WelriLioService service) {
        // Only a live connection is disconnected; the field itself is left in place.
        if (service.isConnected()) service.connection.disconnect();
    }

    static void removeUser(final WelriLioService service, final String login) {}

    static void leaveGroupChat(final WelriLioService service, final String roomId) {
        if (!service.isLoggedIn()) {
            bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
        }
        else {
            final Presence presence = new Presence(Presence.Type.unavailable);
            // Unavailable presence sent to the room address is how a client leaves an XMPP
            // multi-user chat room.
            presence.setTo(roomId + "@xmpp.example");
            service.connection.sendPacket(presence);
        }
    }

    static void reconnect(final WelriLioService service) {
        // Each call only queues a task and returns at once, so the tasks run on the executor in
        // this order: refresh, connect, then login, contact sync and group chat rejoin.
        service.disconnect();
        service.connect();
        // The registration flag is read now, when the tasks are queued, not when they run.
        if (AppPreferences.isUserRegistered()) {
            service.login();
            service.syncContacts();
            service.requestGroupChatOccupants();
        }
    }

    static void performLogin(final WelriLioService service) {
        if (!service.isConnected()) {
            bus.post(new ServerResponseEvent(ServerResponseType.NOT_CONNECTED));
        }
        else if (!service.isLoggedIn()) {
            if (!TextUtils.isEmpty(AppPreferences.getLogin()) && !TextUtils.isEmpty(AppPreferences.getPassword())) {
                try {
                    // Listeners and parsers are set up before login, so packets arriving as soon
                    // as authentication completes already reach them.
                    service.connection.addPacketListener(new MessageListener(service), new MessageFilter(service));
                    service.connection.addPacketListener(new PresenceListener(service), new PresenceFilter(service));
                    service.connection.addPacketListener(new VCardListener(service), new VCardFilter(service));
                    service.connection.addPacketListener(new VCardRequester(service), new VCardUpdateFilter(service));
                    // ProviderManager is process-wide, so these registrations outlive this
                    // connection, and a repeat call replaces the provider for the same element and
                    // namespace.
                    ProviderManager.getInstance().addIQProvider("query", "vcard-temp", new VCardUpdateIQProvider());
                    ProviderManager.getInstance()
                            .addIQProvider("query", "http://jabber.org/protocol/disco#items",
                            new TitleDiscoverItemsProvider());
                    ProviderManager.getInstance().addExtensionProvider("audio", "jabber:client", new AudioProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("image", "jabber:client", new FullImageProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("thumbnail", "jabber:client", new ThumbnailProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
                            new GroupChatInviteProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("composing", "http://jabber.org/protocol/chatstates",
                            new WritingProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("active", "http://jabber.org/protocol/chatstates",
                            new NotWritingProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("location-blocked", "jabber:client", new LocationBlockedProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("msg-blocked", "jabber:client", new ChatBlockedProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("received", "http://jabber.org/protocol/chatstates",
                            new ReceivedProvider());
                    ProviderManager.getInstance()
                            .addExtensionProvider("timestamp", "jabber:client", new TimestampProvider());
                    // Uses the credentials that register stored.
                    service.connection.login(AppPreferences.getLogin(), AppPreferences.getPassword());
                    bus.post(new ConnectionStateEvent(ConnectionState.LOGGED_IN));
                }
                catch (final XMPPException e) {
                    // Rejected credentials: forget the stored account
                    if ("SASL authentication failed using mechanism PLAIN".equals(e.getMessage())) {
                        // With all four stored values cleared, isUserRegistered is false, so a
                        // later reconnect skips login and sync until the user registers again.
                        AppPreferences.setUserRegistered(false);
                        AppPreferences.setUserData(null);
                        AppPreferences.setLogin(null);
                        AppPreferences.setPassword(null);
                        bus.post(new ConnectionStateEvent(ConnectionState.NOT_REGISTERED));
                    }
                    else {
                        bus.post(new ConnectionStateEvent(ConnectionState.LOGIN_FAILED));
                    }
                }
                catch (final NullPointerException e) {
                    bus.post(new ConnectionStateEvent(ConnectionState.LOGIN_FAILED));
                }
                catch (final IllegalStateException e) {
                    bus.post(new ServerResponseEvent(ServerResponseType.NOT_CONNECTED));
                }
            }
            else {
                bus.post(new ConnectionStateEvent(ConnectionState.NOT_REGISTERED));
            }
        }
    }

    static void loadContacts(final WelriLioService service) {
        if (!service.isLoggedIn()) {
            bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
        }
        else {
            // The roster is stored on the service and also kept locally for the tasks queued
            // below.
            final Roster roster = service.roster = service.connection.getRoster();
            final ContactList contactList = ContactList.getInstance();
            // Every phone number row of the device contacts, sorted by display name; data1 is the
            // number column, so a person with several numbers gives several rows.
            final Cursor cursor = WelriLioApplication.getInstance().getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"_id", "data1", "display_name"}, null, null, "display_name");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        final int numberIndex = cursor.getColumnIndex("data1");
                        final int nameIndex = cursor.getColumnIndex("display_name");
                        do {
                            try {
                                final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                                // A number without + is read as a national number of the stored
                                // country's region. Example: with country code 1, "(202) 555-0123"
                                // yields login 1_2025550123 and formatted number +1 2025550123.
                                final PhoneNumber number = phoneUtil.parse(cursor.getString(numberIndex),
                                        phoneUtil.getRegionCodeForCountryCode(AppPreferences.getCountryCode()));
                                final String login = number.getCountryCode() + "_" + number.getNationalNumber();
                                final String name = cursor.getString(nameIndex);
                                final String formattedNumber = "+" + number.getCountryCode() + " " + number.getNationalNumber();
                                // Rows whose number cannot be parsed are skipped silently.
                                contactList.add(new Contact(login, name, name, formattedNumber));
                            }
                            catch (final NumberParseException ignored) {
                            }
                        } while (cursor.moveToNext());
                    }
                }
                finally {
                    // The cursor is closed even if a row throws something other than
                    // NumberParseException.
                    cursor.close();
                }
            }
            if (contactList.contacts.isEmpty()) {
                // With no contacts in the list, a Flag(true) event is posted and no roster work
                // starts.
                bus.post(new Flag(true));
            }
            else {
                // Every task gets the same counter, roster and contact list.
                final AtomicInteger counter = new AtomicInteger(0);
                // Up to five contacts are checked at once, on threads separate from the service
                // executor.
                final ExecutorService pool = Executors.newFixedThreadPool(5);
                for (final Contact contact : contactList.contacts) {
                    pool.execute(new ContactAddTask(service, roster, contact, contactList, counter));
                }
                // The queued checks still run; the threads end once they are done.
                pool.shutdown();
            }
        }
    }

    static void requestVCards(final WelriLioService service) {
        for (final User user : DatabaseEventHandler.getOtherWelriLioUsers()) {
            // Checked before each request, so a dropped login ends the loop with a single
            // NOT_LOGGED_IN event; with no other users, nothing is sent or posted.
            if (!service.isLoggedIn()) {
                bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
                break;
            }
            // A vCard IQ of type GET addressed to a user asks for that user's card; replies come
            // back through VCardFilter and VCardListener as Avatar events.
            final VCard card = new VCard();
            card.setTo(user.getLogin() + "@xmpp.example");
            card.setType(IQ.Type.GET);
            service.connection.sendPacket(card);
        }
    }

    static void publishLocation(final WelriLioService service) {
        if (!service.isLoggedIn()) {
            bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
        }
        else {
            // Sends the coordinates stored in preferences, not a fresh position fix.
            service.connection.sendPacket(new LocationIQ(AppPreferences.getLatitude(), AppPreferences.getLongitude()));
        }
    }

    static void logInfo(final WelriLioService service, final String text) {
        service.log(text);
    }

    final void log(final String text) {
        Log.i("WelriLioService", text);
    }

    /**
     * Run by the last contact check task, once every phone contact has been checked.
     */
    final void finishAddingContacts() {
        requestVCards(this);
    }

    /**
     * Run when the server refuses the confirmation code; the code page stays open for another try.
     */
    final void handleConfirmationFailure() {
        log("confirmation code refused");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_STICKY asks Android to recreate the service after it is killed; the intent is not
        // used.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Once registered, onSendChatMessage receives every AttachmentHolder posted anywhere on
        // the bus.
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no new attachment sends are queued while shutting down.
        bus.unregister(this);
        // disconnect only queues a task, so the actual teardown runs on the executor after
        // onDestroy returns.
        if (isConnected()) disconnect();
        super.onDestroy();
    }

    public static EventBus getBus() {
        return bus;
    }

    final boolean isConnected() {
        // False both before the first connect and after the link drops.
        return connection != null && connection.isConnected();
    }

    public final boolean isLoggedIn() {
        // The isConnected check guards against a null connection before authentication is asked.
        return isConnected() && connection.isAuthenticated();
    }

    public final void connect() {
        // Returns at once; failure shows up later only as a CONNECTION_FAILED event.
        executor.execute(new ConnectTask(this));
    }

    public final void disconnect() {
        executor.execute(new ServiceRefreshTask(this));
    }

    public final void login() {
        executor.execute(new StartupTask(this));
    }

    public final void publishVCard() {
        executor.execute(new VCardPublisher(this));
    }

    public final void syncContacts() {
        executor.execute(new ServiceLoginTask(this));
    }

    public final void requestGroupChatOccupants() {
        executor.execute(new GroupChatRejoiner(this));
    }

    public final void requestRoomOccupants(final String roomId) {
        if (!isLoggedIn()) {
            bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
        }
        else {
            try {
                final ServiceDiscoveryManager discoveryManager = ServiceDiscoveryManager.getInstanceFor(connection);
                // The cast relies on TitleDiscoverItemsProvider, registered in performLogin,
                // parsing disco#items replies into GroupChatItems.
                final GroupChatItems items = (GroupChatItems) discoveryManager.discoverItems(roomId + "@xmpp.example");
                final Iterator<GroupChatItem> iterator = items.itemIterator();
                while (iterator.hasNext()) {
                    final GroupChatItem item = iterator.next();
                    // Items of type GroupChatTitle carry the room topic, not an occupant, and are
                    // skipped here.
                    if (item instanceof GroupChatTitle) continue;

                    // The login is the part before @, so 1_2025550123@ followed by the server
                    // domain gives 1_2025550123.
                    final String login = item.jid.split("@")[0];
                    // The last argument is true unless the item's locationBlocked string is
                    // exactly "true".
                    bus.post(new ContactStatusEvent(false, roomId, login, !item.locationBlocked.equals("true")));
                }
            }
            catch (final XMPPException ignored) {
            }
        }
    }

    public final void requestRoomDetails(final String roomId) {
        if (!isLoggedIn()) {
            bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
        }
        else {
            try {
                final ServiceDiscoveryManager discoveryManager = ServiceDiscoveryManager.getInstanceFor(connection);
                final GroupChatItems items = (GroupChatItems) discoveryManager.discoverItems(roomId + "@xmpp.example");
                final Iterator<GroupChatItem> iterator = items.itemIterator();

                // Stays empty when the room has no title item; with several title items, the last
                // one wins.
                String topic = "";
                final List<String> jidList = new ArrayList<>();
                while (iterator.hasNext()) {
                    final GroupChatItem item = iterator.next();
                    if (item instanceof GroupChatTitle) {
                        topic = ((GroupChatTitle) item).title;
                    }
                    else {
                        final String login = item.jid.split("@")[0];
                        // The user's own login is left out of the member list but still gets a
                        // status event.
                        if (!login.equals(AppPreferences.getLogin())) jidList.add(login);
                        bus.post(new ContactStatusEvent(false, roomId, login, !item.locationBlocked.equals("true")));
                    }
                }
                // Posted once after all items, even when no other members were found.
                bus.post(new GroupChatCreatedEvent(jidList.toArray(new String[jidList.size()]), roomId, topic, false));
            }
            catch (final XMPPException ignored) {
            }
        }
    }

    public final void sendReportWithExtension(final String author, final List<User> participants, final PacketExtension extension,
                                             final long dateTime, final SendListener sendListener) {
        // A bare message holding only the extension; addressing, type and timestamp are filled in
        // by sendReport.
        final Message message = new Message();
        message.addExtension(extension);
        sendReport(author, participants, message, dateTime, sendListener);
    }

    /**
     * The "to" field lists several addresses separated by "/". The "from" field is the reported
     * author's address.
     */
    public void sendReport(final String author, final List<User> participants, final Message message,
                           final long dateTime, final SendListener sendListener) {
        final String myLogin = AppPreferences.getLogin();
        final String authorJid = toJid(author);
        String jids = "";
        // When this user is the author, every participant is a recipient, and the last one is
        // added without a trailing slash, so participants must not be empty here. Example:
        // participants a and b give toJid(a) + "/" + toJid(b).
        if (author.equals(myLogin)) {
            for (int i = 0; i < participants.size() - 1; i++) jids += (toJid(participants.get(i).getLogin()) + "/");
            jids += toJid(participants.get(participants.size() - 1).getLogin());
        }
        else {
            // Otherwise the author is dropped and this user's own address goes last. Example:
            // author b with participants a, b and c gives toJid(a)/toJid(c)/own address.
            for (int i = 0; i < participants.size(); i++) {
                final User user = participants.get(i);
                if (!user.getLogin().equals(author)) jids += toJid(user.getLogin()) + "/";
            }
            jids += toJid(myLogin);
        }

        message.setTo(jids);
        // The from field names the author even when another user wrote the message.
        message.setFrom(authorJid);
        message.setType(Message.Type.chat);
        message.addExtension(new TimestampExtension(dateTime));
        // The message goes out as raw XML with its type rewritten to "report"
        final String messageText = message.toXML().replace("type=\"chat\"", "type=\"report\"");

        // The finished XML string is handed to ConnectionWaiter, which runs on a new thread of its
        // own rather than on the service executor.
        final ConnectionWaiter sender = new ConnectionWaiter(this, messageText, sendListener);
        new Thread(sender).start();
    }

    // Tries up to three times; every failed attempt is reported with its attempt number
    static AndroidConnectionConfiguration createConnectionConfiguration() throws XMPPException {
        XMPPException ex = null;
        for (int i = 0; i < 3; i++) {
            try {
                // 5222 is the standard XMPP client port.
                final AndroidConnectionConfiguration configuration = new AndroidConnectionConfiguration("xmpp.example", 5222);
                configuration.setDebuggerEnabled(false);
                configuration.setSASLAuthenticationEnabled(true);
                // TLS is required and self-signed certificates are refused, so connecting fails
                // unless the server presents a certificate the device accepts.
                configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                configuration.setSelfSignedCertificateEnabled(false);
                // Smack's automatic reconnection is off, so reconnecting happens only through this
                // service's own calls, such as reconnect.
                configuration.setReconnectionAllowed(false);
                return configuration;
            }
            catch (final XMPPException e) {
                ex = e;
                ACRA.getErrorReporter().putCustomData("tries_count", String.valueOf(i + 1));
                ACRA.getErrorReporter().handleException(ex);
                ACRA.getErrorReporter().removeCustomData("tries_count");
            }
        }
        // Reached only after all three attempts threw; the last exception is rethrown to
        // ConnectTask.
        throw ex;
    }

    private static String toJid(final String userName) {
        // Appends @ and the fixed server domain, so a login such as 1_2025550123 becomes a full
        // address.
        return userName + "@xmpp.example";
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind gets the same binder object.
        return binder;
    }

    @Subscribe
    public void onSendChatMessage(final AttachmentHolder holder) {
        final Attachment attachment = holder.attachment;
        // Queued on the same single-thread executor as connect and login, so a send waits for any
        // earlier connection work to finish.
        executor.execute(new MessageSender(this, attachment));
    }
}
