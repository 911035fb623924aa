package com.welrilio.communication;

import org.jivesoftware.smack.packet.Packet;

/**
 * A packet whose wire form is just the waiter's report string.
 */
class ReportPacket extends Packet {
    final ConnectionWaiter waiter;

    ReportPacket(final ConnectionWaiter connectionWaiter) {
        waiter = connectionWaiter;
    }

    @Override
    public String toXML() {
        // Nothing else is added to the output, such as an id or attributes.
        return waiter.report;
    }
}
