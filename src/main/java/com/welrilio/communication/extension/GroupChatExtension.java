/*
 * Group-chat invite data filled by GroupChatInviteProvider. toXML emits only an empty muc#user x
 * element, so none of the fields are sent.
 */
package com.welrilio.communication.extension;

import java.util.HashMap;

import org.jivesoftware.smack.packet.PacketExtension;

public final class GroupChatExtension implements PacketExtension {

    public String invitee;
    public String[] members;
    public String title;

    /**
     * Maps each member's local part to its location_blocked attribute, which may be null.
     */
    HashMap<String, String> blockedFlags;

    @Override
    public final String getElementName() {
        return "x";
    }

    @Override
    public final String getNamespace() {
        return "http://jabber.org/protocol/muc#user";
    }

    @Override
    public final String toXML() {
        return "<x xmlns=\"http://jabber.org/protocol/muc#user\"></x>";
    }

}
