/*
 * Turns availability changes of other users into PresenceInfo events on the service's bus,
 * stamping unavailability with its delayed time or the current time. When a room participant goes
 * unavailable, it also posts a group chat line saying that user left. If the room's name is
 * unknown, it requests the room's details.
 */
package com.welrilio.communication;

import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.communication.message.PresenceInfo;
import com.welrilio.communication.message.attachment.ThumbnailAttachment;
import com.welrilio.communication.state.MessageEventType;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.model.User;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.DelayInformation;

final class PresenceListener implements PacketListener {

    final WelriLioService service;

    PresenceListener(WelriLioService service) {
        this.service = service;
    }

    @Override
    public final void processPacket(Packet packet) {
        Presence presence = (Presence) packet;
        String myJid = AppPreferences.getLogin();

        if (presence.getType() == Presence.Type.unavailable || presence.getType() == Presence.Type.available) {
            // The own account is skipped whether the login appears at the start of the sender
            // (bare or full JID) or at its end.
            if (!presence.getFrom().startsWith(myJid) && !presence.getFrom().endsWith(myJid)) {
                // check if this is old presence packet
                //
                long timestamp = -1;
                // Only unavailable presences get a time; available ones keep -1. If there are
                // several delay extensions, the last one wins; with none, the current time is
                // used.
                if (presence.getType() == Presence.Type.unavailable) {
                    for (PacketExtension ext : presence.getExtensions()) {
                        if (ext instanceof DelayInformation ) {
                            timestamp = ((DelayInformation) ext).getStamp().getTime();
                        }
                    }
                    if (timestamp == -1)
                        timestamp = System.currentTimeMillis();
                }
                WelriLioService.bus.post(new PresenceInfo(presence.getType(), presence.getFrom(), timestamp));

                // The resource of a room presence names the participant; for example,
                // "room_5@host/12" gives user 12. That user must be stored, because its name fills
                // the left-group message posted as a group chat entry.
                if (presence.getFrom().startsWith("room") && presence.getType() == Presence.Type.unavailable) {
                    String roomId = presence.getFrom().split("@")[0];
                    if (DatabaseEventHandler.getGroupChatName(roomId) == null)
                        service.requestRoomDetails(roomId);
                    User user = DatabaseEventHandler.getUser(presence.getFrom().split("/")[1]);
                    ThumbnailAttachment event = new ThumbnailAttachment(MessageEventType.MESSAGE, service.getString(R.string.user_left_group_chat, user.getUsername()), null, null, presence.getFrom(), timestamp, true, null, null);
                    WelriLioService.bus.post(event);
                }

            }
        }
    }
}
