/*
 * Stand-in for the app's own XMPP server (not obtainable): a small working replacement, JDK only,
 * written from the client's code. Loopback only, state in memory. STARTTLS (self-signed key made at
 * start), SASL PLAIN, bind and session, in-band registration (409 on a taken login), confirmation
 * codes (the SMS gateway is a stand-in: each request gets a new random code, printed on the log),
 * roster with the msgblock attribute, presence and last seen, vCards and their change events,
 * location publish and fan-out, one-to-one and group messages with offline delivery, receipts,
 * chat states, rooms, disco items and reports. xmpp.example, chatserver.example and
 * chat-server.example are one user domain; pubsub.xmpp.example is the pubsub service. Just before
 * each roster result or push it sends the stand-ins' own copy of it (an iq set in the namespace
 * stubs:msgblock, not part of the app's protocol), which the stand-in RosterEntry reads, as Smack's
 * roster parser drops the msgblock attribute.
 */
package com.welrilio.stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server: accepts connections on 127.0.0.1, keeps accounts, rosters, rooms and offline
 * stanzas in memory and routes stanzas between sessions. Start it with start() (tests) or main()
 * (command line: one optional argument, the port).
 */
public final class StubServer {
    static final String DOMAIN = "xmpp.example";
    static final String PUBSUB = "pubsub.xmpp.example";
    static final Set<String> USER_DOMAINS = Set.of(DOMAIN, "chatserver.example", "chat-server.example");
    private static final Set<String> CHAT_STATES = Set.of("composing", "active", "paused", "inactive", "gone");
    private static SSLContext tls;

    private final int requestedPort;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Set<Session> connections = new HashSet<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, List<Xml>> offline = new HashMap<>();
    /** "a b": user a has blocked user b. */
    private final Set<String> blocks = new HashSet<>();
    private final List<String> reports = new ArrayList<>();
    private ServerSocket serverSocket;
    private int ids;

    /** One registered (or registering) user. */
    private static final class Account {
        final String login;
        String password;
        String token;
        String pendingPassword;
        String pendingToken;
        String code;
        boolean confirmed;
        String nickname = "";
        String locationEnabled = "0";
        String avatar = "";
        long lastLogout;
        /** Contact login to roster item, in the order the items were added. */
        final Map<String, Xml> roster = new LinkedHashMap<>();
        /** Peer login to this user's last location-blocked flag for the private chat. */
        final Map<String, Boolean> locationBlocked = new HashMap<>();

        Account(final String login) {
            this.login = login;
        }
    }

    /** One group chat: member login to that member's location-blocked flag. */
    private static final class Room {
        final String id;
        final String title;
        final Map<String, Boolean> members = new LinkedHashMap<>();

        Room(final String id, final String title) {
            this.id = id;
            this.title = title;
        }
    }

    /** A JID cut into local part, domain and resource (either part may be null). */
    private record Jid(String local, String domain, String resource) {
        static Jid of(final String jid) {
            if (jid == null) return new Jid(null, null, null);
            final int slash = jid.indexOf('/');
            final String bare = slash < 0 ? jid : jid.substring(0, slash);
            final int at = bare.indexOf('@');
            return new Jid(at < 0 ? null : bare.substring(0, at).toLowerCase(), bare.substring(at + 1).toLowerCase(),
                    slash < 0 ? null : jid.substring(slash + 1));
        }
    }

    public StubServer(final int port, final PrintStream log) {
        this.requestedPort = port;
        this.log = log;
    }

    /** Port 5222 on 127.0.0.1, log on standard output. */
    public StubServer() {
        this(5222, System.out);
    }

    public static void main(final String[] args) throws IOException, InterruptedException {
        final StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 5222, System.out);
        server.start();
        server.log("listening on 127.0.0.1:" + server.getPort() + " (stop with Ctrl-C)");
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        tlsContext();
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        final ServerSocket listening = serverSocket;
        final Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    final Socket socket = listening.accept();
                    final Session session = new Session(this, socket);
                    synchronized (this) {
                        connections.add(session);
                    }
                    final Thread thread = new Thread(session, "stub-xmpp-session");
                    thread.setDaemon(true);
                    thread.start();
                }
            }
            catch (final IOException stopped) {
                // The server socket was closed by stop()
            }
        }, "stub-xmpp-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Closes the listening socket and every connection; the stored state is kept. */
    public synchronized void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        }
        catch (final IOException ignored) {
        }
        for (final Session session : new ArrayList<>(connections)) session.close();
    }

    /** Closes every client connection but keeps listening, as a dropped network would. */
    public synchronized void dropConnections() {
        for (final Session session : new ArrayList<>(connections)) session.close();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The reports received so far, one line each. */
    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    void log(final String line) {
        log.println("[stub-xmpp] " + line);
        log.flush();
    }

    synchronized String nextId() {
        return "s" + (++ids);
    }

    /** A TLS context with a self-signed RSA key for xmpp.example, made once with the JDK's keytool. */
    static synchronized SSLContext tlsContext() throws IOException {
        if (tls != null) return tls;
        try {
            final File file = File.createTempFile("stub-xmpp", ".p12");
            file.delete();
            file.deleteOnExit();
            final char[] password = "stubxmpp".toCharArray();
            final Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "xmpp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + DOMAIN, "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(password), "-keypass", new String(password)).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            if (process.waitFor() != 0) throw new IOException("keytool failed");
            final KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, password);
            }
            final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            tls = context;
            return tls;
        }
        catch (final IOException e) {
            throw e;
        }
        catch (final Exception e) {
            throw new IOException(e);
        }
    }

    // ---- session life cycle

    synchronized boolean checkPassword(final String login, final String password) {
        final Account account = accounts.get(login.toLowerCase());
        return account != null && account.confirmed && account.password.equals(password);
    }

    synchronized void bound(final Session session) {
        sessions.put(session.login, session);
        log(session.login + " logged in");
    }

    synchronized void ended(final Session session) {
        connections.remove(session);
        if (session.login == null || sessions.get(session.login) != session) return;
        sessions.remove(session.login);
        final Account account = accounts.get(session.login);
        account.lastLogout = System.currentTimeMillis();
        if (session.available) {
            for (final String watcher : watchers(session.login)) {
                deliver(watcher, presence(session.jid(), "unavailable").add(delay(account.lastLogout)), false);
            }
        }
        log(session.login + " disconnected");
    }

    // ---- before authentication: registration and confirmation

    synchronized void beforeAuth(final Session session, final Xml el) {
        final Xml query = el.name.equals("iq") ? el.child("query") : null;
        final String ns = query == null ? "" : query.attr("xmlns");
        if (ns.equals("jabber:iq:register")) register(session, el, query);
        else if (ns.equals("jabber:iq:confirm")) confirm(session, el, query);
        else if (el.name.equals("iq") && isRequest(el)) session.send(error(el, "401", "auth", "not-authorized", null));
        // Presences (the unavailable one before a disconnect) and messages are ignored
    }

    private void register(final Session session, final Xml iq, final Xml query) {
        if ("get".equals(iq.attr("type"))) {
            session.send(result(iq, null).add(new Xml("query").attr("xmlns", "jabber:iq:register")
                    .add(new Xml("username")).add(new Xml("password"))));
            return;
        }
        final String login = query.childText("username");
        final String password = query.childText("password");
        if (login == null || login.isEmpty() || password == null) {
            session.send(error(iq, "400", "modify", "bad-request", null));
            return;
        }
        Account account = accounts.get(login.toLowerCase());
        final boolean taken = account != null;
        if (taken) {
            // The phone has already stored its new password: it applies once the code is confirmed
            account.pendingPassword = password;
            account.pendingToken = query.childText("token");
        }
        else {
            account = new Account(login.toLowerCase());
            account.password = password;
            account.token = query.childText("token");
            accounts.put(account.login, account);
        }
        account.code = String.format("%06d", random.nextInt(1000000));
        log(account.login + " registering, device " + query.childText("device") + ", push token " + query.childText("token"));
        log("SMS to " + account.login + ": confirmation code " + account.code);
        session.send(taken ? error(iq, "409", "cancel", "conflict", null) : result(iq, null));
    }

    private void confirm(final Session session, final Xml iq, final Xml query) {
        if ("get".equals(iq.attr("type"))) {
            session.send(result(iq, null));
            return;
        }
        final String login = query.childText("username");
        final String code = query.childText("code");
        final Account account = login == null ? null : accounts.get(login.toLowerCase());
        if (account != null && account.code != null && code != null && account.code.equals(code.trim())) {
            account.confirmed = true;
            account.code = null;
            if (account.pendingPassword != null) {
                account.password = account.pendingPassword;
                account.token = account.pendingToken;
                account.pendingPassword = null;
            }
            log(account.login + " confirmed");
            session.send(result(iq, null));
        }
        else {
            session.send(error(iq, "406", "modify", "not-acceptable", null));
        }
    }

    // ---- after authentication

    synchronized void stanza(final Session session, final Xml el) {
        switch (el.name) {
            case "iq": iq(session, el); break;
            case "message": message(session, el); break;
            case "presence": presence(session, el); break;
            default: break;
        }
    }

    private void iq(final Session session, final Xml iq) {
        if (!isRequest(iq)) return;
        final List<Xml> children = iq.elements();
        final Xml query = children.isEmpty() ? new Xml("none") : children.get(0);
        final String ns = String.valueOf(query.attr("xmlns"));
        final Jid to = Jid.of(iq.attr("to"));
        final boolean get = "get".equals(iq.attr("type"));
        switch (ns) {
            case "jabber:iq:register": register(session, iq, query); break;
            case "jabber:iq:confirm": confirm(session, iq, query); break;
            case "jabber:iq:roster":
                if (get) sendRoster(session, result(iq, null), null);
                else rosterSet(session, iq, query.child("item"));
                break;
            case "vcard-temp":
                if (get) vCardGet(session, iq, to);
                else vCardSet(session, iq, query);
                break;
            case "http://jabber.org/protocol/muc#owner": createRoom(session, iq, query.child("x")); break;
            case "http://jabber.org/protocol/disco#items": discoItems(session, iq, to); break;
            case "http://jabber.org/protocol/pubsub": publish(session, iq, query); break;
            default: session.send(error(iq, "501", "cancel", "feature-not-implemented", iq.attr("to")));
        }
    }

    private Xml rosterQuery(final String owner, final Xml onlyItem) {
        final Xml query = new Xml("query").attr("xmlns", "jabber:iq:roster");
        for (final Map.Entry<String, Xml> e : accounts.get(owner).roster.entrySet()) {
            if (onlyItem == null || onlyItem == e.getValue()) {
                query.add(e.getValue().copy().attr("subscription", "both").attr("msgblock", msgblock(owner, e.getKey())));
            }
        }
        return query;
    }

    /** The roster set is the client's "is this a registered user" check: unknown logins get an error. */
    private void rosterSet(final Session session, final Xml iq, final Xml item) {
        final String jid = item == null ? null : item.attr("jid");
        final String login = Jid.of(jid).local();
        final Account contact = login == null ? null : accounts.get(login);
        final Account owner = accounts.get(session.login);
        if (item != null && "remove".equals(item.attr("subscription"))) {
            owner.roster.remove(login);
            session.send(result(iq, null));
            return;
        }
        if (contact == null || !contact.confirmed) {
            session.send(error(iq, "404", "cancel", "item-not-found", null));
            return;
        }
        final Xml stored = new Xml("item").attr("jid", jid).attr("name", item.attr("name"));
        owner.roster.put(login, stored);
        // The push comes before the result, so the entry exists when the client's call returns
        sendRoster(session, new Xml("iq").attr("type", "set").attr("id", nextId()).attr("to", session.jid()), stored);
        session.send(result(iq, null));
    }

    /** Sends the roster query in the iq, after its stand-ins' own msgblock copy (see the top of this file). */
    private void sendRoster(final Session session, final Xml iq, final Xml onlyItem) {
        final Xml query = rosterQuery(session.login, onlyItem);
        session.send(new Xml("iq").attr("type", "set").attr("id", nextId()).attr("to", session.jid())
                .add(query.copy().attr("xmlns", "stubs:msgblock")));
        session.send(iq.add(query));
    }

    /** none, to (the owner blocked the contact), from (the contact blocked the owner) or both. */
    private String msgblock(final String owner, final String contact) {
        final boolean to = blocks.contains(owner + " " + contact);
        final boolean from = blocks.contains(contact + " " + owner);
        return to && from ? "both" : to ? "to" : from ? "from" : "none";
    }

    private void vCardGet(final Session session, final Xml iq, final Jid to) {
        final String login = to.local() == null ? session.login : to.local();
        final Account account = accounts.get(login);
        final String from = login + "@" + (to.domain() == null ? DOMAIN : to.domain());
        if (account == null || !account.confirmed) {
            session.send(error(iq, "404", "cancel", "item-not-found", from));
            return;
        }
        session.send(result(iq, from).add(new Xml("vCard").attr("xmlns", "vcard-temp")
                .add(new Xml("nickname").add(account.nickname))
                .add(new Xml("location_enabled").add(account.locationEnabled))
                .add(new Xml("avatar").add(account.avatar))));
    }

    private void vCardSet(final Session session, final Xml iq, final Xml vCard) {
        final Account account = accounts.get(session.login);
        account.nickname = valueOr(vCard.childText("nickname"), "");
        account.locationEnabled = valueOr(vCard.childText("location_enabled"), "0");
        account.avatar = valueOr(vCard.childText("avatar"), "");
        session.send(result(iq, null));
        final Set<String> notified = watchers(session.login);
        notified.addAll(roomMates(session.login));
        for (final String login : notified) {
            deliver(login, pubsubEvent(session.login, new Xml("vcardupdate")), true);
        }
    }

    private void createRoom(final Session session, final Xml iq, final Xml form) {
        final Room room = new Room("room_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE),
                form == null ? "" : valueOr(form.childText("title"), ""));
        room.members.put(session.login, false);
        final Xml users = form == null ? null : form.child("users");
        if (users != null) {
            for (final Xml item : users.elements()) {
                final String login = Jid.of(item.attr("jid")).local();
                if (login != null && accounts.containsKey(login)) room.members.put(login, false);
            }
        }
        rooms.put(room.id, room);
        log(session.login + " created " + room.id + " with " + room.members.keySet());
        session.send(result(iq, room.id + "@" + DOMAIN));
        final Xml x = new Xml("x").attr("xmlns", "http://jabber.org/protocol/muc#user")
                .add(new Xml("invite").attr("to", room.id + "@" + DOMAIN)).add(new Xml("title").add(room.title));
        for (final Map.Entry<String, Boolean> member : room.members.entrySet()) {
            x.add(new Xml("item").attr("jid", member.getKey() + "@" + DOMAIN).attr("location_blocked", member.getValue().toString()));
        }
        for (final String member : room.members.keySet()) {
            if (!member.equals(session.login)) {
                deliver(member, new Xml("message").attr("from", session.login + "@" + DOMAIN).attr("id", nextId()).add(x), true);
            }
        }
    }

    private void discoItems(final Session session, final Xml iq, final Jid to) {
        final Room room = to.local() == null ? null : rooms.get(to.local());
        final String from = to.local() + "@" + DOMAIN;
        if (room == null || !room.members.containsKey(session.login)) {
            session.send(error(iq, "404", "cancel", "item-not-found", from));
            return;
        }
        log(session.login + " asked for the members of " + room.id);
        final Xml query = new Xml("query").attr("xmlns", "http://jabber.org/protocol/disco#items")
                .add(new Xml("title").add(room.title));
        for (final Map.Entry<String, Boolean> member : room.members.entrySet()) {
            query.add(new Xml("item").attr("jid", member.getKey() + "@" + DOMAIN).attr("location_blocked", member.getValue().toString()));
        }
        session.send(result(iq, from).add(query));
    }

    /** Location publish: the node is the publisher's login; the position goes to those allowed to see it. */
    private void publish(final Session session, final Xml iq, final Xml pubsub) {
        session.send(result(iq, PUBSUB));
        final Xml publish = pubsub.child("publish");
        final Xml item = publish == null ? null : publish.child("item");
        if (item == null || item.elements().isEmpty()) return;
        final Xml payload = strip(item.elements().get(0));
        final Account publisher = accounts.get(session.login);
        if (!"1".equals(publisher.locationEnabled)) return;
        final Set<String> recipients = new LinkedHashSet<>();
        for (final String login : related(session.login)) {
            if (msgblock(session.login, login).equals("none") && !Boolean.TRUE.equals(publisher.locationBlocked.get(login))) {
                recipients.add(login);
            }
        }
        for (final Room room : rooms.values()) {
            if (Boolean.FALSE.equals(room.members.get(session.login))) recipients.addAll(room.members.keySet());
        }
        recipients.remove(session.login);
        for (final String login : recipients) deliver(login, pubsubEvent(session.login, payload), false);
    }

    private void message(final Session session, final Xml message) {
        final String type = message.attr("type");
        if ("report".equals(type)) {
            report(session, message);
            return;
        }
        final Jid to = Jid.of(message.attr("to"));
        if (to.local() == null || !USER_DOMAINS.contains(to.domain())) return;
        boolean stateOnly = !message.elements().isEmpty();
        for (final Xml child : message.elements()) stateOnly &= CHAT_STATES.contains(child.name);
        final Xml out = message.copy();
        final Xml locationBlocked = message.child("location-blocked");
        if (to.local().startsWith("room_")) {
            final Room room = rooms.get(to.local());
            if (room == null || !room.members.containsKey(session.login) || stateOnly) return;
            out.attr("from", room.id + "@" + DOMAIN + "/" + session.login);
            if (to.resource() != null) {
                // A group receipt goes privately to the member named by the resource
                if (room.members.containsKey(to.resource())) deliver(to.resource(), out, true);
                return;
            }
            if (locationBlocked != null) room.members.put(session.login, Boolean.parseBoolean(locationBlocked.text().trim()));
            for (final String member : room.members.keySet()) {
                if (!member.equals(session.login)) deliver(member, out, true);
            }
            return;
        }
        final Xml msgBlocked = message.child("msg-blocked");
        if (msgBlocked != null) {
            if (Boolean.parseBoolean(msgBlocked.text().trim())) blocks.add(session.login + " " + to.local());
            else blocks.remove(session.login + " " + to.local());
        }
        if (locationBlocked != null) {
            accounts.get(session.login).locationBlocked.put(to.local(), Boolean.parseBoolean(locationBlocked.text().trim()));
        }
        out.attr("from", session.jid());
        deliver(to.local(), out, !stateOnly);
    }

    /** A report is recorded and logged, and delivered to nobody. */
    private void report(final Session session, final Xml message) {
        final Xml content = message.copy();
        content.kids.removeIf(kid -> kid instanceof Xml && ((Xml) kid).name.equals("timestamp"));
        final StringBuilder payload = new StringBuilder();
        for (final Object kid : content.kids) payload.append(kid instanceof Xml ? kid.toString() : Xml.escape((String) kid));
        final String line = "report by " + session.login + " about " + Jid.of(message.attr("from")).local()
                + " to " + message.attr("to") + " at " + message.childText("timestamp") + ": "
                + (payload.length() > 300 ? payload.substring(0, 300) + "..." : payload);
        reports.add(line);
        log(line);
    }

    private void presence(final Session session, final Xml presence) {
        final String type = presence.attr("type");
        final Jid to = Jid.of(presence.attr("to"));
        if (to.local() != null && to.local().startsWith("room_") && "unavailable".equals(type)) {
            leaveRoom(session, to.local());
        }
        else if (presence.attr("to") == null && (type == null || "available".equals(type))) {
            becameAvailable(session);
        }
        else if (presence.attr("to") == null && "unavailable".equals(type) && session.available) {
            session.available = false;
            for (final String watcher : watchers(session.login)) {
                deliver(watcher, presence(session.jid(), "unavailable").add(delay(System.currentTimeMillis())), false);
            }
        }
        // Subscription requests are not needed: every roster item is mutual
    }

    private void becameAvailable(final Session session) {
        final boolean first = !session.available;
        session.available = true;
        for (final String watcher : watchers(session.login)) deliver(watcher, presence(session.jid(), null), false);
        if (!first) return;
        for (final String contact : accounts.get(session.login).roster.keySet()) {
            final Session other = sessions.get(contact);
            final Account account = accounts.get(contact);
            if (other != null && other.available) deliver(session.login, presence(other.jid(), null), false);
            else if (account != null && account.lastLogout > 0) {
                deliver(session.login, presence(contact + "@" + DOMAIN, "unavailable").add(delay(account.lastLogout)), false);
            }
        }
        final List<Xml> stored = offline.remove(session.login);
        if (stored != null) for (final Xml stanza : stored) session.send(stanza.attr("to", session.jid()));
    }

    private void leaveRoom(final Session session, final String roomId) {
        final Room room = rooms.get(roomId);
        if (room == null || room.members.remove(session.login) == null) return;
        log(session.login + " left " + roomId);
        for (final String member : room.members.keySet()) {
            deliver(member, presence(roomId + "@" + DOMAIN + "/" + session.login, "unavailable"), true);
        }
        if (room.members.isEmpty()) rooms.remove(roomId);
    }

    // ---- helpers

    /** Sends to the user's session, or keeps the stanza (with a delay stamp) until the next login. */
    private void deliver(final String login, final Xml stanza, final boolean store) {
        if (!accounts.containsKey(login)) return;
        final Session session = sessions.get(login);
        if (session != null) {
            session.send(stanza.copy().attr("to", session.jid()));
        }
        else if (store) {
            offline.computeIfAbsent(login, k -> new ArrayList<>())
                    .add(stanza.copy().attr("to", login + "@" + DOMAIN).add(delay(System.currentTimeMillis())));
        }
    }

    /** The users who have this user in their roster. */
    private Set<String> watchers(final String login) {
        final Set<String> result = new LinkedHashSet<>();
        for (final Account account : accounts.values()) if (account.roster.containsKey(login)) result.add(account.login);
        return result;
    }

    /** Watchers plus this user's own contacts. */
    private Set<String> related(final String login) {
        final Set<String> result = watchers(login);
        result.addAll(accounts.get(login).roster.keySet());
        return result;
    }

    private Set<String> roomMates(final String login) {
        final Set<String> result = new LinkedHashSet<>();
        for (final Room room : rooms.values()) if (room.members.containsKey(login)) result.addAll(room.members.keySet());
        result.remove(login);
        return result;
    }

    private Xml pubsubEvent(final String node, final Xml payload) {
        return new Xml("message").attr("from", PUBSUB).attr("id", nextId())
                .add(new Xml("event").attr("xmlns", "http://jabber.org/protocol/pubsub#event")
                        .add(new Xml("items").attr("node", node).add(new Xml("item").attr("id", nextId()).add(payload))));
    }

    private Xml presence(final String from, final String type) {
        return new Xml("presence").attr("from", from).attr("id", nextId()).attr("type", type);
    }

    private static Xml delay(final long time) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new Xml("delay").attr("xmlns", "urn:xmpp:delay").attr("from", DOMAIN).attr("stamp", format.format(new Date(time)));
    }

    /** A copy of the element without its whitespace-only text. */
    private static Xml strip(final Xml el) {
        final Xml copy = new Xml(el.name);
        copy.attrs.putAll(el.attrs);
        for (final Object kid : el.kids) {
            if (kid instanceof Xml) copy.add(strip((Xml) kid));
            else if (!((String) kid).trim().isEmpty()) copy.add(kid);
        }
        return copy;
    }

    private static boolean isRequest(final Xml iq) {
        return "get".equals(iq.attr("type")) || "set".equals(iq.attr("type"));
    }

    private static String valueOr(final String value, final String fallback) {
        return value == null ? fallback : value;
    }

    private static Xml result(final Xml iq, final String from) {
        return new Xml("iq").attr("type", "result").attr("id", iq.attr("id")).attr("from", from);
    }

    private static Xml error(final Xml iq, final String code, final String type, final String condition, final String from) {
        return new Xml("iq").attr("type", "error").attr("id", iq.attr("id")).attr("from", from)
                .add(new Xml("error").attr("code", code).attr("type", type)
                        .add(new Xml(condition).attr("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas")));
    }
}
