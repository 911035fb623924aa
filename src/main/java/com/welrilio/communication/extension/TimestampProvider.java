/*
 * Parses an element's text as a millisecond timestamp into a TimestampExtension.
 */
package com.welrilio.communication.extension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TimestampProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        // "1500" gives 1500, while letters or surrounding whitespace throw NumberFormatException.
        long timestampMs = Long.parseLong(parser.nextText());
        return new TimestampExtension(timestampMs);
    }

}
