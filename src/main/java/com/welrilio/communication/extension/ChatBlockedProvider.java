/*
 * Turns the text of a blocked-flag element into a MessageBlockedExtension.
 */
package com.welrilio.communication.extension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChatBlockedProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        // parseBoolean yields true only for "true" in any letter case; "1" or "yes" gives false.
        boolean blocked = Boolean.parseBoolean(parser.nextText());
        return new MessageBlockedExtension(blocked);
    }

}
