/*
 * Empty received element in the chatstates namespace; toXML is a fixed string, so it does not
 * follow changes to the getters.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public final class ReceivedExtension implements PacketExtension {
    @Override
    public final String getElementName() {
        return "received";
    }

    @Override
    public final String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    @Override
    public final String toXML() {
        return "<received xmlns=\"http://jabber.org/protocol/chatstates\"/>";
    }
}
