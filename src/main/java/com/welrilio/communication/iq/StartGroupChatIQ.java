package com.welrilio.communication.iq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * An IQ packet that is used to start a group chat with a list of users and a name for the group chat room.
 */
public class StartGroupChatIQ extends IQ {
    private final String title;
    private final String[] users;
    
    /**
     * An empty users list produces an empty users element. A null array throws when the XML is
     * built.
     */
    public StartGroupChatIQ(String title, String... users) {
        this.title = title;
        this.users = users;
        setTo("xmpp.example");
        setType(Type.SET);
    }
    
    @Override
    public String getChildElementXML() {
        final StringBuilder builder = new StringBuilder("<query xmlns='http://jabber.org/protocol/muc#owner'>\n");
        builder.append("<x xmlns='jabber:x:data' type='submit'>\n");
        builder.append("<title>");
        // Only the title is escaped. User names are appended as given.
        builder.append(StringUtils.escapeForXML(title));
        builder.append("</title>\n");
        builder.append("<users>\n");
        for (final String user : users) {
            builder.append("<item jid='");
            // Each entry is a local part, and the server domain is appended, so "ann" becomes ann@
            // that domain.
            builder.append(user);
            builder.append("@xmpp.example' />\n");
        }
        builder.append("</users>\n");
        builder.append("</x>\n");
        builder.append("</query>\n");
        
        return builder.toString();
    }
}
