/*
 * Turns each incoming vCard into an Avatar event on the service's event bus. The event carries the
 * sender address and the nickname, avatar and location_enabled fields as raw strings.
 */
package com.welrilio.communication;

import com.welrilio.communication.message.Avatar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.VCard;

final class VCardListener implements PacketListener {
    final WelriLioService service;

    VCardListener(final WelriLioService service) {
        this.service = service;
    }

    @Override
    public final void processPacket(Packet packet) {
        // The cast holds because this listener is registered together with VCardFilter in
        // performLogin.
        final VCard vcard = (VCard) packet;
        final String login = vcard.getFrom();
        final String nick = vcard.getField("nickname");
        final String avatar = vcard.getField("avatar");
        final String locationEnabled = vcard.getField("location_enabled");
        WelriLioService.bus.post(new Avatar(login, nick, avatar, locationEnabled));
    }
}
