package com.welrilio.communication.iq;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

final class ConfirmationPacketFilter implements PacketFilter {

    @Override
    public final boolean accept(final Packet packet) {
        // Matches the fixed ID that every ConfirmationIQSet uses. A packet with a null ID does not match.
        return "con2".equals(packet.getPacketID());
    }
}
