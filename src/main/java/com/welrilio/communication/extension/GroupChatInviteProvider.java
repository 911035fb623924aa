/*
 * Walks a muc#user x element and collects the invitee, the members with a location flag for each,
 * and the title into a GroupChatExtension. The current login is then taken out of the member
 * array.
 */
package com.welrilio.communication.extension;

import com.welrilio.AppPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupChatInviteProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(final XmlPullParser parser) throws IOException, XmlPullParserException {
        GroupChatExtension extension = new GroupChatExtension();
        LinkedList<String> members = new LinkedList<String>();
        HashMap<String, String> blockedFlags = new HashMap<String, String>();
        // name holds the last start tag seen, so text events are kept only while inside title.
        String name = parser.getName();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                name = parser.getName();
                switch (name) {
                    case "invite":
                        // Keeps the part before the first @, so "alice@host/res" becomes "alice";
                        // a missing attribute makes the split throw.
                        extension.invitee = parser.getAttributeValue(null, "to").split("@")[0];
                        break;
                    case "item":
                        String username = parser.getAttributeValue(null, "jid").split("@")[0];
                        String blockedFlag = parser.getAttributeValue(null, "location_blocked");
                        members.add(username);
                        // A repeated jid is listed twice in members, while the map keeps the flag
                        // of its last occurrence.
                        blockedFlags.put(username, blockedFlag);
                        break;
                }
            } else if (eventType == XmlPullParser.TEXT && name.equals("title")) {
                extension.title = parser.getText();
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("x")) {
                    // This break leaves the while loop, not a switch, so the parser stays on the
                    // closing x tag.
                    break;
                }
                name = "";
            }
            eventType = parser.next();
        }
        // Remove ourselves
        members.remove(AppPreferences.getLogin());
        extension.members = members.toArray(new String[members.size()]);
        // The removal above drops only the first entry equal to the login, and the login's flag
        // stays in blockedFlags.
        extension.blockedFlags = blockedFlags;
        return extension;
    }

}
