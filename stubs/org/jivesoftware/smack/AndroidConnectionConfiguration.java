/*
 * Stand-in for org.jivesoftware.smack.AndroidConnectionConfiguration, which exists only in Smack's
 * Android build: a ConnectionConfiguration for the service name the app passes, whose host and
 * port come from the system properties welrilio.xmpp.host and welrilio.xmpp.port (default
 * 127.0.0.1:5222, where the stand-in server listens). The second argument (a DNS lookup timeout in
 * the Android build) is not used here. It also registers the reader and the keeper of the
 * stand-in server's own msgblock copy of each roster query (see RosterEntry) before any connection
 * receives one, and wakes the packet writer of each connection (see wake()).
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * A connection configuration pointing at the XMPP server on this machine.
 */
public class AndroidConnectionConfiguration extends ConnectionConfiguration {

    /** The connections made so far, for wake(). */
    private static final Set<Connection> CONNECTIONS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** A whitespace keep-alive, which the server skips. */
    private static final Packet WHITESPACE = new Packet() {
        @Override
        public String toXML() {
            return " ";
        }
    };

    static {
        ProviderManager.getInstance().addIQProvider("query", "stubs:msgblock", new RosterEntry.MsgblockProvider());
        Connection.addConnectionCreationListener(RosterEntry::watch);
        Connection.addConnectionCreationListener(CONNECTIONS::add);
        final Thread waker = new Thread(AndroidConnectionConfiguration::wake, "smack-writer-waker");
        waker.setDaemon(true);
        waker.start();
    }

    /**
     * Smack 3.2.1's packet writer can miss the wake-up of a packet queued just as it goes to wait,
     * which then stays unsent until the next one: four times a second, a whitespace keep-alive
     * through each connection's queue sends such a packet on. Not on a stream whose TLS is still to
     * come, where a byte would break the handshake.
     */
    private static void wake() {
        while (true) {
            try {
                Thread.sleep(250);
            }
            catch (final InterruptedException e) {
                return;
            }
            final List<Connection> connections;
            synchronized (CONNECTIONS) {
                connections = new ArrayList<>(CONNECTIONS);
            }
            for (final Connection connection : connections) {
                if (connection.isConnected() && (connection.isSecureConnection()
                        || connection.getConfiguration().getSecurityMode() == SecurityMode.disabled)) {
                    try {
                        connection.sendPacket(WHITESPACE);
                    }
                    catch (final IllegalStateException closedMeanwhile) {
                        // disconnected since the check
                    }
                }
            }
        }
    }

    public AndroidConnectionConfiguration(final String serviceName, final int timeout) throws XMPPException {
        // Smack's Android build finds the host and port by a DNS SRV lookup of the service name;
        // this one does no lookup at all.
        super(System.getProperty("welrilio.xmpp.host", "127.0.0.1"), Integer.getInteger("welrilio.xmpp.port", 5222), serviceName);
    }
}
