/*
 * Parses a thumbnail element and its crc attribute into a ThumbnailExtension, whose file name is
 * the current time to the millisecond plus .jpg.
 */
package com.welrilio.communication.extension;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThumbnailProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Must come before nextText, which moves the parser off the start tag; a missing crc gives
        // null.
        String crc = parser.getAttributeValue(null, "crc");
        String base64 = parser.nextText();
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").format(new Date()) + ".jpg";
        return new ThumbnailExtension(base64, fileName, crc);
    }

}
