/*
 * Serializes a roster query that carries an empty vcardupdate marker; the IQ type and addressing
 * stay at the IQ defaults.
 */
package com.welrilio.communication.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * The Roster Update IQ.
 */

public class RosterUpdateIQ extends IQ {
    
    @Override
    public String getChildElementXML() {
        return "<query xmlns=\"jabber:iq:roster\">\n" +
                "    <vcardupdate/>\n" +
                "</query>";
    }
}
