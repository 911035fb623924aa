/*
 * Handles each incoming message stanza by scanning its extensions in order. Control extensions are
 * handled at once and end processing: pubsub vCard or location events, group invites,
 * location-block changes and delivery receipts. Other extensions only collect attachment,
 * timestamp and typing-state details. For chat and group chat messages it then sends a receipt,
 * posts a ThumbnailAttachment on the service's bus and may show a notification. Unknown senders
 * and invited members trigger vCard GET requests over the service's connection, and rooms without
 * a stored name trigger a room details request.
 */
package com.welrilio.communication;

import android.net.Uri;
import android.text.TextUtils;

import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.extension.AudioExtension;
import com.welrilio.communication.extension.ComposingExtension;
import com.welrilio.communication.extension.GroupChatExtension;
import com.welrilio.communication.extension.ImageExtension;
import com.welrilio.communication.extension.LocationBlockedExtension;
import com.welrilio.communication.extension.MessageBlockedExtension;
import com.welrilio.communication.extension.NotWritingExtension;
import com.welrilio.communication.extension.ReceivedExtension;
import com.welrilio.communication.extension.ThumbnailExtension;
import com.welrilio.communication.message.ContactStatusEvent;
import com.welrilio.communication.message.GroupChatCreatedEvent;
import com.welrilio.communication.message.LocationUpdateEvent;
import com.welrilio.communication.message.DeliveryReceiptEvent;
import com.welrilio.communication.message.Username;
import com.welrilio.communication.message.attachment.ThumbnailAttachment;
import com.welrilio.communication.state.MessageEventType;
import com.welrilio.contacts.ContactList;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.model.User;
import com.welrilio.model.config.AttachmentType;
import com.welrilio.notifications.NotificationHelper;

import org.acra.ACRA;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.SimplePayload;

final class MessageListener implements PacketListener {

    final WelriLioService service;

    MessageListener(WelriLioService service) {
        this.service = service;
    }

    @Override
    public final void processPacket(Packet packet) {
        // The cast assumes only Message packets reach this listener; any other packet type throws
        // ClassCastException here.
        Message message = (Message) packet;
        packet.toXML(); // serializes the packet; the result is not used

        // Request vCard for unknown chat JIDs
        if (message.getType() == Message.Type.chat && !ContactList.getInstance().isKnownJid(message.getFrom())) {
            VCard getVCard = new VCard();
            getVCard.setTo(message.getFrom());
            getVCard.setType(IQ.Type.GET);
            service.connection.sendPacket(getVCard);
        }

        // Process message
        String mediaFile = null;
        // These defaults describe a plain live text message: no attachment, the MESSAGE event
        // type, and stamp -1, meaning no delay information was seen.
        AttachmentType attachmentType = null;
        String crc = null;
        int eventType = MessageEventType.MESSAGE;
        long stamp = -1;
        String sharedFile = null;

        // Extensions are read in list order. A later attachment or typing extension overwrites
        // values set by an earlier one, and the return branches stop at once, so extensions after
        // them are never looked at.
        for (PacketExtension ext : message.getExtensions()) {

            //
            // pubsub event: vCard update or location
            //
            if (ext instanceof EventElement) {
                EventElement event = (EventElement) ext;
                ItemsExtension itemsExt = (ItemsExtension) event.getEvent();
                // Only the first item of the event is read; the casts assume an items event
                // carrying a simple payload.
                PayloadItem item = (PayloadItem) itemsExt.getItems().get(0);
                SimplePayload payload = (SimplePayload) item.getPayload();
                String payloadString = payload.toString();

                // A payload mentioning vcardupdate leads to a fresh vCard request for the node
                // name completed with the domain. Any other payload is treated as a location.
                if (payloadString.contains("vcardupdate")) {
                    VCard getVCard = new VCard();
                    getVCard.setTo(itemsExt.getNode() + "@xmpp.example");
                    getVCard.setType(IQ.Type.GET);
                    service.connection.sendPacket(getVCard);

                } else {

                    // Coordinates are cut out as text between the tags; the +5 skips the five
                    // characters of "<lat>" or "<lon>". For example, "<lat>48.2</lat>" yields
                    // 48.2. If a tag is missing, indexOf returns -1 and substring or parseDouble
                    // throws.
                    double latitude = Double.parseDouble(payloadString.substring(payloadString.indexOf("<lat>") + 5, payloadString.indexOf("</lat>")));
                    double longitude = Double.parseDouble(payloadString.substring(payloadString.indexOf("<lon>") + 5, payloadString.indexOf("</lon>")));

                    WelriLioService.bus.post(new LocationUpdateEvent(itemsExt.getNode(), latitude, longitude, -1));
                    WelriLioService.logInfo(service, "location received " + itemsExt.getNode() + ", " + latitude + ", " + longitude);
                }
                // Returning here skips the chat handling below, so pubsub events never produce a
                // chat entry, receipt or notification.
                return;
            }
            //
            // Handle group invite packet extension
            //
            else if (ext instanceof GroupChatExtension) {

                // The delay stamp is searched in a separate loop because DelayInformation may come
                // after the group extension in the list. A value of -1 marks a live invite, and
                // only live invites can notify in handleGroupInvite.
                long ts = -1;
                for (PacketExtension packetExt : message.getExtensions()) {
                    if (packetExt instanceof DelayInformation) {
                        DelayInformation delay = (DelayInformation) packetExt;
                        ts = delay.getStamp().getTime();
                        break;
                    }
                }
                handleGroupInvite(message.getFrom(), ts, (GroupChatExtension) ext);
                return;

            } else if (ext instanceof AudioExtension) {
                AudioExtension audioEx = (AudioExtension) ext;
                // Uri.fromFile gives a file URI string for the local copy, which is carried in the
                // posted event.
                mediaFile = Uri.fromFile(audioEx.file).toString();
                attachmentType = AttachmentType.Audio;

                WelriLioService.logInfo(service, "audio file received " + message.getFrom() + ", " + audioEx.file.toURI());

            } else if (ext instanceof ImageExtension) {
                ImageExtension imageExt = (ImageExtension) ext;
                mediaFile = Uri.fromFile(imageExt.localFile).toString();
                // Full images carry a local copy, a shared file and a crc, while thumbnails carry
                // only a local file and a crc.
                sharedFile = Uri.fromFile(imageExt.sharedFile).toString();
                attachmentType = AttachmentType.FullImage;
                crc = imageExt.crc;

                WelriLioService.logInfo(service, "image file received " + message.getFrom() + ", " + imageExt.localFile.toURI());

            } else if (ext instanceof ThumbnailExtension) {
                ThumbnailExtension imageExt = (ThumbnailExtension) ext;
                mediaFile = Uri.fromFile(imageExt.file).toString();
                attachmentType = AttachmentType.ImageThumbnail;
                crc = imageExt.crc;

                WelriLioService.logInfo(service, "image file received " + message.getFrom() + ", " + imageExt.file.toURI());

            } else if (ext instanceof DelayInformation) {
                // this is not real-time message, but offline message
                DelayInformation delay = (DelayInformation) ext;
                // A delay stamp replaces the receive time in the posted event and suppresses the
                // notification below.
                stamp = delay.getStamp().getTime();
            }
            //
            // message blocked packet extension
            //
            else if (ext instanceof MessageBlockedExtension) {
                boolean blocked = ((MessageBlockedExtension) ext).blocked;
                String from = message.getFrom();
                String userName = from.split("@")[0] + "@chatserver.example";      // the roster key ContactAddTask creates
                RosterEntry contact = service.connection.getRoster().getEntry(userName);
                // The msgblock string takes the values none, from, to and both. A block adds
                // "from" (to becomes both, none becomes from), and an unblock removes it (both
                // becomes to, from becomes none). Any other value is left unchanged; for example,
                // "to" with blocked=true becomes "both".
                String oldMsgBlockState = contact.getMsgblock();
                String newMsgBlockState = oldMsgBlockState;
                if (blocked) {
                    if (oldMsgBlockState.equals("to")) newMsgBlockState = "both"; else if (oldMsgBlockState.equals("none")) newMsgBlockState = "from";
                }
                else {
                    if (oldMsgBlockState.equals("both")) newMsgBlockState = "to"; else if (oldMsgBlockState.equals("from")) newMsgBlockState = "none";
                }
                // The entry is looked up again under the same key, and the new state is stored on
                // it.
                service.connection.getRoster().getEntry(userName).setMsgblock(newMsgBlockState);
                // Messaging counts as allowed only when no block remains in either direction, that
                // is, when the new state is "none".
                postContactStatus(userName, newMsgBlockState.equals("none"));
                if (service.messageBlockListener != null) {
                    // The listener hears of the change unless the result is "to". For example,
                    // unblocking from "both" leaves "to", which is not reported.
                    if (!newMsgBlockState.equals("to")) {
                        service.messageBlockListener.onMessageBlockChanged(blocked);
                    }
                }
                WelriLioService.bus.post(new Username(userName));
            }
            else if (ext instanceof ComposingExtension) {
                // Typing states change only the event type. The event is still posted, but no
                // receipt or notification follows.
                eventType = MessageEventType.COMPOSING;

                WelriLioService.logInfo(service, "Message writing from: " + message.getFrom());

            } else if (ext instanceof NotWritingExtension) {
                eventType = MessageEventType.NOT_WRITING;

                WelriLioService.logInfo(service, "Message not writing from: " + message.getFrom());

            } else if (ext instanceof LocationBlockedExtension) {
                //
                // location blocked packet extension
                //
                boolean blocked = ((LocationBlockedExtension) ext).blocked;
                // The full sender JID is passed so that, for a room, postContactStatus can take
                // the participant from the resource.
                postContactStatus(message.getFrom(), !blocked);
                return;
            }
            else if (ext instanceof ReceivedExtension) {
                //
                // received receipt packet extension
                //
                try {
                    // Receipt ids are expected to be numeric message ids. A non-numeric or missing
                    // id makes parseLong throw; the raw id is then attached as ACRA custom data
                    // for the report and removed afterwards, so it does not stick to later
                    // reports.
                    long messageId = Long.parseLong(message.getPacketID());
                    WelriLioService.bus.post(new DeliveryReceiptEvent(messageId, message.getFrom(), message.getType().equals(Message.Type.groupchat)));
                } catch (NumberFormatException e) {
                    ACRA.getErrorReporter().putCustomData("id", message.getPacketID() != null ? message.getPacketID() : "parameter missing");
                    ACRA.getErrorReporter().handleException(e);
                    ACRA.getErrorReporter().removeCustomData("id");
                }
                return;
            }
        }

        boolean isGroup = message.getType() == Message.Type.groupchat;
        // roomJid is the sender's local part: the room id for group chat, or the contact's id for
        // private chat.
        String roomJid = message.getFrom().split("@")[0];
        String roomName = null;
        if (isGroup) {
            // If no name is stored for the room, its details are requested, and roomName stays
            // null for this message.
            roomName = DatabaseEventHandler.getGroupChatName(roomJid);
            if (roomName == null)
                service.requestRoomDetails(roomJid);
        }
        if (message.getType() == Message.Type.chat || message.getType() == Message.Type.groupchat) {
            // A receipt goes out for every real message, delayed or live, but never for typing
            // states.
            if (eventType == MessageEventType.MESSAGE)
                WelriLioService.sendReceived(service, message.getFrom(), message.getPacketID(), message.getType());
            // Delayed messages keep their server stamp; live ones get the current time.
            ThumbnailAttachment event = new ThumbnailAttachment(eventType, message.getBody(), mediaFile, sharedFile, message.getFrom(), stamp == -1 ? System.currentTimeMillis() : stamp, isGroup, attachmentType, crc);
            WelriLioService.bus.post(event);
            // Notifications are shown only for live, real messages while the main activity is
            // paused.
            if (eventType == MessageEventType.MESSAGE && stamp == -1) {
                if (WelriLioApplication.getInstance().mainActivityPaused) {
                    String fromName;
                    // The room itself (no resource) or a sender not stored yet has no name here.
                    if (isGroup) {
                        // In group chat the sender is the resource after "/"; for example,
                        // "room_1@host/42" gives user id 42.
                        String[] fromParts = message.getFrom().split("/");
                        User sender = fromParts.length > 1 ? DatabaseEventHandler.getUser(fromParts[1]) : null;
                        fromName = sender != null ? sender.getUsername() : null;
                    }
                    else {
                        User sender = DatabaseEventHandler.getUser(roomJid);
                        fromName = sender != null ? sender.getUsername() : null;
                        // In a private chat the sender's name doubles as the notification title.
                        roomName = fromName;
                    }
                    if (TextUtils.isEmpty(fromName))
                        fromName = service.getString(R.string.user);
                    // A message with a body uses the group or private text template. A message
                    // with no body is announced as a multimedia message.
                    String msg = message.getBody() != null ? isGroup ? service.getString(R.string.group_chat_message, fromName, roomName, message.getBody()) : service.getString(R.string.private_chat_message, fromName, message.getBody()) : service.getString(R.string.new_multimedia_message, fromName);
                    NotificationHelper.showChatNotification(msg, roomJid, roomName, isGroup);
                }
            }
            WelriLioService.logInfo(service, "Message received info: " + message.getFrom() + ", " + message.getBody());
        }
    }

    // contact: contact or room JID, possibly with a participant ID as resource
    private static void postContactStatus(String contact, boolean isAllowed) {
        // Status is keyed by the local part. For a room (local part starting with room_), the
        // participant is the last resource segment; otherwise it is the contact itself. For
        // example, "room_7@host/u3" gives room_7 and u3.
        String contactJid = contact.split("@")[0];
        String participantId = contactJid;
        if (contactJid.startsWith("room_")) {
            String[] jidParts = contact.split("/");
            if (jidParts.length > 1)
                participantId = jidParts[jidParts.length - 1];
        }
        WelriLioService.bus.post(new ContactStatusEvent(false, contactJid, participantId, isAllowed));
    }

    /**
     * Posts the created group, requests vCards for members not in the contact list, and notifies
     * only for live invites while the main activity is paused. It always requests the room's
     * occupants. The inviter's user record must be stored, because its name fills the
     * notification.
     */
    private void handleGroupInvite(String from, long timestamp, final GroupChatExtension packet) {
        WelriLioService.bus.post(new GroupChatCreatedEvent(packet.members, packet.invitee, packet.title, false));

        for (String member : packet.members) {
            if (!ContactList.getInstance().isKnownJid(member)) {
                VCard getVCard = new VCard();
                // Member entries are local parts, completed with the domain for the vCard request.
                getVCard.setTo(member + "@xmpp.example");
                getVCard.setType(IQ.Type.GET);
                service.connection.sendPacket(getVCard);
            }
        }

        if (WelriLioApplication.getInstance().mainActivityPaused && timestamp == -1) {
            String fromName = DatabaseEventHandler.getUser(from.split("@")[0]).getUsername();
            NotificationHelper.showChatNotification(service.getString(R.string.group_chat_invite, fromName), packet.invitee, packet.title, true);
        }

        //request all room members
        service.requestRoomOccupants(packet.invitee);
    }

}
