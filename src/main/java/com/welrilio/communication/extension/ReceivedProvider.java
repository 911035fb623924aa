/*
 * Returns a new ReceivedExtension for each element; the parser is neither read nor advanced.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ReceivedProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) {
        return new ReceivedExtension();
    }

}
