package com.welrilio.communication.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * An IQ packet for inviting a contact, given by phone number and name.
 */

public class InviteIQ extends IQ {
    
    private String phone, name;

    public InviteIQ(final String phone, final String name) {
        this.phone = phone;
        this.name = name;
    }
    
    @Override
    public String getChildElementXML() {
        // No type or recipient is set, so the IQ defaults apply.
        return "<query xmlns='jabber:iq:invite'><phone>" + phone + "</phone><name>" + name + "</name></query>";
    }
}
