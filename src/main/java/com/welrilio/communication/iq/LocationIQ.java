/*
 * Builds a pubsub SET IQ that publishes one location item, holding the given latitude and
 * longitude, to a node named by the current login.
 */
package com.welrilio.communication.iq;

import com.welrilio.AppPreferences;

import org.jivesoftware.smack.packet.IQ;

/**
 * An IQ packet that is used to set user's location in the system.
 */
public class LocationIQ extends IQ {
    private final double latitude, longitude;
    
    public LocationIQ(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        setTo("pubsub.xmpp.example");
        setType(Type.SET);
    }
    
    @Override
    public String getChildElementXML() {
        // The login is read when the XML is built, not at construction; the coordinates print in
        // Java's default double form, so 0.0001 appears as 1.0E-4.
        return "<pubsub xmlns=\"http://jabber.org/protocol/pubsub\">\n" +
                "   <publish node=\"" + AppPreferences.getLogin() + "\">\n" +
                "       <item>\n" +
                "           <location>\n" +
                "               <lat>" + latitude + "</lat>\n" +
                "               <lon>" + longitude + "</lon>\n" +
                "           </location>\n" +
                "       </item>\n" +
                "   </publish>\n" +
                "</pubsub>";
    }
}
