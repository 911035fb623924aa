/*
 * Lets through only Presence packets, so a listener registered with this filter receives nothing
 * else. The stored service plays no part in the check.
 */
package com.welrilio.communication;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

final class PresenceFilter implements PacketFilter {

    final WelriLioService service;

    PresenceFilter(WelriLioService service) {
        this.service = service;
    }

    @Override
    public final boolean accept(Packet packet) {
        return packet instanceof Presence;
    }
}
