/*
 * Packet filter that accepts only VCardUpdateIQ packets and rejects all others.
 */
package com.welrilio.communication;

import com.welrilio.communication.iq.VCardUpdateIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

final class VCardUpdateFilter implements PacketFilter {
    final WelriLioService service;

    VCardUpdateFilter(WelriLioService service) {
        this.service = service;
    }
	@Override
	public final boolean accept(Packet packet) {
		if (packet instanceof VCardUpdateIQ) {
			return true;
		}
		return false;
	}
}
