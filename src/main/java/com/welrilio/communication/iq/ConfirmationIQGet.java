package com.welrilio.communication.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * An Ask Confirmation GET IQ which send a <code>query</code> element in the body of the request to the server
 * to ask confirmation for a specific user.
 */

public class ConfirmationIQGet extends IQ {

    public ConfirmationIQGet() {
        // This fixed ID is not the one ConfirmationPacketFilter accepts, so replies to this
        // request don't pass that filter.
        setPacketID("con1");
        setTo("xmpp.example");
        setType(Type.GET);
    }

    @Override
    public String getChildElementXML() {
        return "<query xmlns='jabber:iq:confirm'/>";
    }
}
