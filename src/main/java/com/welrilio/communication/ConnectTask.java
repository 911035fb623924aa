/*
 * Opens the service's XMPP connection as a task on the service's executor. It does nothing when
 * already connected; otherwise it builds a configuration, stores and connects a new connection,
 * and attaches the service's state listener. If building the configuration or connecting throws
 * XMPPException, it posts CONNECTION_FAILED.
 */
package com.welrilio.communication;

import com.welrilio.communication.message.ServerResponseEvent;
import com.welrilio.communication.state.ServerResponseType;

import org.jivesoftware.smack.AndroidConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

final class ConnectTask implements Runnable {
    final WelriLioService service;

    ConnectTask(final WelriLioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (service.isConnected()) return;

        try {
            final AndroidConnectionConfiguration configuration = WelriLioService.createConnectionConfiguration();
            // Stored before connect, so during the handshake isConnected sees a non-null
            // connection that still reports false.
            service.connection = new XMPPConnection(configuration);
            service.connection.connect();
            // Smack accepts the listener only on a live connection.
            service.connection.addConnectionListener(service.connectionListener);
        }
        catch (final XMPPException e) {
            WelriLioService.bus.post(new ServerResponseEvent(ServerResponseType.CONNECTION_FAILED));
        }
    }
}
