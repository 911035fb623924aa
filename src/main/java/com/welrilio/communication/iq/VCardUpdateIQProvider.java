/*
 * Turns each incoming IQ it handles into an empty VCardUpdateIQ without reading the parser, so any
 * child content is ignored.
 */
package com.welrilio.communication.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The VCard Update IQ provider.
 */

public class VCardUpdateIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser xpp) {
        return new VCardUpdateIQ();
    }
}
