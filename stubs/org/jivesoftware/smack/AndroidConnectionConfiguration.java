/*
 * Stand-in for org.jivesoftware.smack.AndroidConnectionConfiguration, which exists only in Smack's
 * Android build: a ConnectionConfiguration for the service name the app passes, whose host and
 * port come from the system properties welrilio.xmpp.host and welrilio.xmpp.port (default
 * 127.0.0.1:5222, where the stand-in server listens). The second argument (a DNS lookup timeout in
 * the Android build) is not used here. It also registers the reader and the keeper of the
 * stand-in server's own msgblock copy of each roster query (see RosterEntry) before any connection
 * receives one.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.provider.ProviderManager;

/**
 * A connection configuration pointing at the XMPP server on this machine.
 */
public class AndroidConnectionConfiguration extends ConnectionConfiguration {

    static {
        ProviderManager.getInstance().addIQProvider("query", "stubs:msgblock", new RosterEntry.MsgblockProvider());
        Connection.addConnectionCreationListener(RosterEntry::watch);
    }

    public AndroidConnectionConfiguration(final String serviceName, final int timeout) throws XMPPException {
        super(System.getProperty("welrilio.xmpp.host", "127.0.0.1"), Integer.getInteger("welrilio.xmpp.port", 5222), serviceName);
    }
}
