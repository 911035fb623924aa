/*
 * Builds a SET IQ that sends a username and a code in a jabber:iq:confirm query to a fixed server
 * address, and exposes a shared filter that matches packets carrying this request's fixed ID.
 */
package com.welrilio.communication.iq;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * An IQ packet that is used to confirm a specific user account.
 */
public class ConfirmationIQSet extends IQ {
    
    /**
     * One instance serves all callers; it matches on the packet ID con2, which the constructor
     * assigns to every ConfirmationIQSet.
     */
    private static final PacketFilter confirmationFilter = new ConfirmationPacketFilter();

    private final String username;
    private final String code;

    public ConfirmationIQSet(String username, String code) {
        this.username = username;
        this.code = code;
        setPacketID("con2");
        setTo("xmpp.example");
        setType(Type.SET);
    }
    
    /**
     * Returns the same filter object on each call.
     */
    public static PacketFilter getFilter() {
        return confirmationFilter;
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder builder = new StringBuilder("<query xmlns='jabber:iq:confirm'>");
        builder.append("<username>");
        builder.append(username);
        builder.append("</username>");
        builder.append("<code>");
        builder.append(code);
        builder.append("</code>");
        builder.append("</query>");
        return builder.toString();
    }
}
