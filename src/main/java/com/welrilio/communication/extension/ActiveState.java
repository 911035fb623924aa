/*
 * Packet extension that serializes to an empty active element in the chatstates namespace; toXML
 * returns a fixed string rather than using the getters, so editing one does not change the other.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public final class ActiveState implements PacketExtension {
    @Override
    public final String getElementName() {
        return "active";
    }

    @Override
    public final String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    @Override
    public final String toXML() {
        return "<active xmlns=\"http://jabber.org/protocol/chatstates\"/>";
    }
}
