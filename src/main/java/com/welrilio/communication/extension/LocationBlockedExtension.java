/*
 * Location-blocked flag sent as a jabber:client element; the no-argument constructor leaves
 * blocked false.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public final class LocationBlockedExtension implements PacketExtension {

    public boolean blocked;

    public LocationBlockedExtension(boolean blocked) {
        this.blocked = blocked;
    }

    public LocationBlockedExtension() {
    }

    @Override
    public final String getElementName() {
        return "location-blocked";
    }

    @Override
    public final String getNamespace() {
        return "jabber:client";
    }

    @Override
    public final String toXML() {
        // Appends an empty muc#user x element after the flag, so true gives <location-blocked
        // xmlns="jabber:client">true</location-blocked> followed by that x element.
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\">" + blocked + "</" + getElementName() + ">" +
                "<x xmlns=\"http://jabber.org/protocol/muc#user\"></x>";
    }
}
