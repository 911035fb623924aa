/*
 * Packet filter that passes only parsed vCard packets, so a listener paired with it can cast every
 * packet to VCard without checking.
 */
package com.welrilio.communication;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.VCard;

final class VCardFilter implements PacketFilter {
    final WelriLioService service;

    VCardFilter(final WelriLioService service) {
        this.service = service;
    }

    @Override
    public final boolean accept(Packet packet) {
        return packet instanceof VCard;
    }
}
