/*
 * Serializes to the same empty active chat-state element as ActiveState; toXML is a fixed string
 * and does not use the getters.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public final class NotWritingExtension implements PacketExtension {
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
