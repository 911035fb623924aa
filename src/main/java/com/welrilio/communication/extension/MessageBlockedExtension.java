/*
 * Message-blocked flag extension whose toXML also appends an active chat state.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public final class MessageBlockedExtension implements PacketExtension {

    public boolean blocked;

    public MessageBlockedExtension(boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public final String getElementName() {
        return "msg-blocked";
    }

    @Override
    public final String getNamespace() {
        return "jabber:client";
    }

    @Override
    public final String toXML() {
        // The msg-blocked element is written without an xmlns attribute, so false gives
        // <msg-blocked>false</msg-blocked> followed by <active .../>.
        return "<" + getElementName() + ">" + blocked + "</" + getElementName() + ">" +
                "<active xmlns=\"http://jabber.org/protocol/chatstates\"/>";
    }
}
