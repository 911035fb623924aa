/*
 * Supplies a fixed chat-state "composing" extension; every method returns a constant, and toXML
 * emits the same element name and namespace that the other two methods report.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public final class ComposingExtension implements PacketExtension {
    
    @Override
    public final String getElementName() {
        return "composing";
    }

    @Override
    public final String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    @Override
    public final String toXML() {
        return "<composing xmlns=\"http://jabber.org/protocol/chatstates\"/>";
    }
}
