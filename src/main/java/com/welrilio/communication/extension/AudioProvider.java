/*
 * Parses an incoming audio element into an AudioExtension and names the stored file after the
 * current local time.
 */
package com.welrilio.communication.extension;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AudioProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        String base64 = parser.nextText();
        // Names carry milliseconds, so two payloads parsed in the same millisecond get one name
        // and the second write replaces the first file.
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").format(new Date()) + ".mp4";
        return new AudioExtension(base64, fileName);
    }

}
