/*
 * Wraps one long timestamp and renders it as a timestamp element whose text is that number in
 * decimal.
 */
package com.welrilio.communication.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public final class TimestampExtension implements PacketExtension {
    private long timestamp;

    public TimestampExtension(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final String getElementName() {
        return "timestamp";
    }

    @Override
    public final String getNamespace() {
        return "jabber:client";
    }

    @Override
    public final String toXML() {
        // Writes no xmlns attribute; for example, a timestamp of 1700 gives
        // <timestamp>1700</timestamp>, and a negative value keeps its minus sign.
        final StringBuilder builder = new StringBuilder("<").append(getElementName()).append(">").append(timestamp).append("</")
            .append(getElementName()).append(">");
        return builder.toString();
    }
}
