/*
 * Stand-in for org.jivesoftware.smack.RosterEntry as patched for the app's server: Smack 3.2.1's
 * class with every member Smack's Roster calls, plus the msgblock value (none, to, from or both)
 * that the app's server adds to roster items, read and changed by the app. Smack's own roster
 * parser drops that attribute, so the stand-in server sends, just before each roster result or
 * push, the stand-ins' own copy of it (an iq set in the namespace stubs:msgblock, not part of the
 * app's protocol); MsgblockProvider reads it and watch() keeps its values for the entries that the
 * connection's Roster then makes (AndroidConnectionConfiguration registers both).
 */
package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.filter.PacketTypeFilter;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * One roster item: user, name, subscription type and status, and the block state of the chat.
 */
public class RosterEntry {
    /** The server's msgblock of each roster item by contact login, per connection. */
    private static final Map<Connection, Map<String, String>> MSGBLOCKS = Collections.synchronizedMap(new WeakHashMap<>());

    private final String user;
    private String name;
    private RosterPacket.ItemType type;
    private RosterPacket.ItemStatus status;
    private String msgblock;
    private final Roster roster;
    private final Connection connection;

    RosterEntry(final String user, final String name, final RosterPacket.ItemType type, final RosterPacket.ItemStatus status,
                final Roster roster, final Connection connection) {
        this.user = user;
        this.name = name;
        this.type = type;
        this.status = status;
        this.roster = roster;
        this.connection = connection;
        final Map<String, String> known = MSGBLOCKS.get(connection);
        // Smack 3.2.1's RosterEntry has no msgblock. Here it is taken once, when the entry is
        // made, from the values kept for its connection, and is none when no copy came first.
        // updateState leaves it as it is.
        this.msgblock = known == null ? "none" : known.getOrDefault(StringUtils.parseName(user), "none");
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    /** Renames the entry locally and on the server. */
    public void setName(final String name) {
        if (name != null && name.equals(this.name)) return;
        this.name = name;
        final RosterPacket packet = new RosterPacket();
        packet.setType(IQ.Type.SET);
        packet.addRosterItem(toRosterItem(this));
        connection.sendPacket(packet);
    }

    void updateState(final String name, final RosterPacket.ItemType type, final RosterPacket.ItemStatus status) {
        this.name = name;
        this.type = type;
        this.status = status;
    }

    public Collection<RosterGroup> getGroups() {
        final List<RosterGroup> groups = new ArrayList<>();
        for (final RosterGroup group : roster.getGroups()) {
            if (group.contains(this)) groups.add(group);
        }
        return Collections.unmodifiableCollection(groups);
    }

    public RosterPacket.ItemType getType() {
        return type;
    }

    public RosterPacket.ItemStatus getStatus() {
        return status;
    }

    public String getMsgblock() {
        return msgblock;
    }

    public void setMsgblock(final String msgblock) {
        // This changes only the local value: unlike setName, no packet goes to the server.
        this.msgblock = msgblock;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        if (name != null) sb.append(name).append(": ");
        sb.append(user);
        final Collection<RosterGroup> groups = getGroups();
        if (!groups.isEmpty()) {
            sb.append(" [");
            String separator = "";
            for (final RosterGroup group : groups) {
                sb.append(separator).append(group.getName());
                separator = ", ";
            }
            sb.append("]");
        }
        return sb.toString();
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        return object instanceof RosterEntry && user.equals(((RosterEntry) object).getUser());
    }

    /** Equal in user, name, status and type. */
    public boolean equalsDeep(final Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        final RosterEntry other = (RosterEntry) object;
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(status, other.status)
                && java.util.Objects.equals(type, other.type) && java.util.Objects.equals(user, other.user);
    }

    /** The stand-in server's copy of a roster query: the msgblock of each item by contact login. */
    static final class MsgblockIQ extends IQ {
        final Map<String, String> msgblocks = new HashMap<>();

        @Override
        public String getChildElementXML() {
            return null;
        }
    }

    /** Reads a MsgblockIQ (see the top of this file). */
    static final class MsgblockProvider implements IQProvider {
        @Override
        public IQ parseIQ(final XmlPullParser parser) throws Exception {
            final MsgblockIQ iq = new MsgblockIQ();
            while (parser.next() != XmlPullParser.END_TAG || !parser.getName().equals("query")) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    iq.msgblocks.put(StringUtils.parseName(parser.getAttributeValue("", "jid")), parser.getAttributeValue("", "msgblock"));
                }
            }
            return iq;
        }
    }

    /**
     * Keeps the values of each MsgblockIQ that reaches the connection; Smack hands packets to the
     * listeners in the order they came, so before the roster packet that follows it.
     */
    static void watch(final Connection connection) {
        connection.addPacketListener(packet -> MSGBLOCKS.computeIfAbsent(connection, key -> new ConcurrentHashMap<>())
                .putAll(((MsgblockIQ) packet).msgblocks), new PacketTypeFilter(MsgblockIQ.class));
    }

    static RosterPacket.Item toRosterItem(final RosterEntry entry) {
        final RosterPacket.Item item = new RosterPacket.Item(entry.getUser(), entry.getName());
        item.setItemType(entry.getType());
        item.setItemStatus(entry.getStatus());
        for (final RosterGroup group : entry.getGroups()) item.addGroupName(group.getName());
        return item;
    }
}
