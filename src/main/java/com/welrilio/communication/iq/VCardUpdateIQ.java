/*
 * Serializes a fixed vcard-temp query that holds an empty vcardupdate element and no other fields.
 */
package com.welrilio.communication.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * A vcard update IQ.
 */

public class VCardUpdateIQ extends IQ {
    
    @Override
    public String getChildElementXML() {
        return "<query xmlns=\"vcard-temp\">\n"
                + "    <vcardupdate/>\n"
                + "</query>";
    }
}
