/* Part of the stand-in XMPP server (JDK only): one client connection and its stream negotiation. */
package com.welrilio.stubserver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.SSLSocket;

/**
 * Reads one client's stream on its own thread: stream headers, STARTTLS, SASL PLAIN, resource
 * binding and session; every other stanza is handed to the server.
 */
final class Session implements Runnable {
    final StubServer server;
    private Socket socket;
    private Xml.StreamReader in;
    private Writer out;
    private boolean tls;
    boolean authenticated;
    boolean available;
    String login;
    String resource;

    Session(final StubServer server, final Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    /** The full JID the client was bound to. */
    String jid() {
        return login + "@" + StubServer.DOMAIN + "/" + resource;
    }

    @Override
    public void run() {
        try {
            open();
            for (Xml el = in.next(); el != null; el = in.next()) {
                switch (el.name) {
                    case "stream:stream": header(); break;
                    case "starttls": startTls(); break;
                    case "auth": auth(el); break;
                    default:
                        if (!authenticated) server.beforeAuth(this, el);
                        else if (!bindOrSession(el)) server.stanza(this, el);
                }
                // Smack sends this just before closing its stream, and its disconnect waits on the
                // reply: end the stream here
                if (el.name.equals("presence") && "unavailable".equals(el.attr("type")) && el.attr("to") == null) break;
            }
            send("</stream:stream>");
        }
        catch (final IOException | RuntimeException e) {
            // The connection dropped or the client sent something unreadable
        }
        finally {
            close();
            server.ended(this);
        }
    }

    void close() {
        try {
            socket.close();
        }
        catch (final IOException ignored) {
        }
    }

    synchronized void send(final Object stanza) {
        try {
            out.write(stanza.toString());
            out.flush();
        }
        catch (final IOException e) {
            close();
        }
    }

    private void open() throws IOException {
        in = new Xml.StreamReader(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)));
        out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
    }

    private void header() {
        final StringBuilder sb = new StringBuilder("<?xml version='1.0'?><stream:stream xmlns=\"jabber:client\" "
                + "xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"").append(server.nextId())
                .append("\" from=\"").append(StubServer.DOMAIN).append("\" version=\"1.0\"><stream:features>");
        if (authenticated) {
            sb.append("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/><session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>");
        }
        else {
            if (!tls) sb.append("<starttls xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"/>");
            sb.append("<mechanisms xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"><mechanism>PLAIN</mechanism></mechanisms>"
                    + "<register xmlns=\"http://jabber.org/features/iq-register\"/>");
        }
        send(sb.append("</stream:features>"));
    }

    private void startTls() throws IOException {
        send("<proceed xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"/>");
        final SSLSocket ssl = (SSLSocket) StubServer.tlsContext().getSocketFactory()
                .createSocket(socket, socket.getInetAddress().getHostAddress(), socket.getPort(), true);
        ssl.setUseClientMode(false);
        ssl.startHandshake();
        socket = ssl;
        tls = true;
        open();
    }

    /** SASL PLAIN: authzid NUL authcid NUL password; an empty failure for a refused account. */
    private void auth(final Xml el) {
        final String[] parts = new String(Base64.getMimeDecoder().decode(el.text().trim()), StandardCharsets.UTF_8).split("\0", -1);
        if ("PLAIN".equals(el.attr("mechanism")) && parts.length == 3 && server.checkPassword(parts[1], parts[2])) {
            login = parts[1];
            authenticated = true;
            send("<success xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"/>");
        }
        else {
            server.log("login refused for " + (parts.length == 3 ? parts[1] : "?"));
            // The failure carries no condition element, though RFC 6120 puts one, such as
            // not-authorized, in every SASL failure.
            send("<failure xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\"/>");
        }
    }

    private boolean bindOrSession(final Xml el) {
        final Xml bind = el.name.equals("iq") ? el.child("bind") : null;
        final boolean session = el.name.equals("iq") && el.child("session") != null;
        if (bind == null && !session) return false;
        final Xml reply = new Xml("iq").attr("type", "result").attr("id", el.attr("id"));
        if (bind != null) {
            final String wanted = bind.childText("resource");
            // An absent or empty resource gets one fixed name here, while RFC 6120 has the server
            // generate one unique among the account's sessions, so two such sessions of one login
            // share a JID.
            resource = wanted == null || wanted.isEmpty() ? "Smack" : wanted;
            reply.add(new Xml("bind").attr("xmlns", "urn:ietf:params:xml:ns:xmpp-bind").add(new Xml("jid").add(jid())));
            server.bound(this);
        }
        send(reply);
        return true;
    }
}
