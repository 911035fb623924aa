/*
 * Parses a disco items query into GroupChatItems, adding a GroupChatItem for each item element and
 * a GroupChatTitle for each title element, in document order. Item attributes are held in locals
 * from the start tag and become an entry only at the matching end tag. The loop stops at the
 * closing query tag.
 */
package com.welrilio.communication.extension;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TitleDiscoverItemsProvider implements IQProvider {

    @Override
    public IQ parseIQ(final XmlPullParser parser) throws IOException, XmlPullParserException {
        GroupChatItems discoverItems = new GroupChatItems();
        discoverItems.setNode(parser.getAttributeValue("", "node"));

        GroupChatItem item;

        boolean finishedParsing = false;
        String jid = "";
        String name = "";
        String action = "";
        String node = "";
        String locationBlocked = "";

        while (!finishedParsing) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG &&
                    "item".equals(parser.getName())) {
                // A missing attribute yields null here, so no value carries over from the previous
                // item.
                jid = parser.getAttributeValue("", "jid");
                name = parser.getAttributeValue("", "name");
                node = parser.getAttributeValue("", "node");
                action = parser.getAttributeValue("", "action");
                locationBlocked = parser.getAttributeValue("", "location_blocked");
            } else if (eventType == XmlPullParser.START_TAG &&
                    "title".equals(parser.getName())) {
                // Steps onto the text event inside title and reads it as the title.
                parser.next();
                GroupChatTitle childItem = new GroupChatTitle();
                childItem.title = parser.getText();
                discoverItems.addItem(childItem);
            } else if (eventType == XmlPullParser.END_TAG &&
                    "item".equals(parser.getName())) {
                // A self-closing item still produces a start and an end event, so it also gets an
                // entry.
                item = new GroupChatItem(jid);
                item.name = name;
                item.node = node;
                item.action = action;
                item.locationBlocked = locationBlocked;
                discoverItems.addItem(item);
            } else if (eventType == XmlPullParser.END_TAG &&
                    "query".equals(parser.getName())) {
                finishedParsing = true;
            }

        }

        return discoverItems;
    }

}
