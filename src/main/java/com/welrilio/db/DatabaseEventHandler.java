/*
 * Keeps one bus subscriber that turns incoming events into database tasks and also serves reads
 * for the chat screens. Most handlers wrap the event in a Runnable task and start a new thread, so
 * those writes do not block the bus thread; the group-chat handler runs its task inline. Received
 * messages are posted back to the bus as UrlAttachment events, and READ, DELETED and typing kinds
 * keep only the url field. The read methods call DatabaseHelper on the caller's thread, and
 * getChatItems builds display rows whose time label is dropped when it matches the previous
 * message's label.
 */
package com.welrilio.db;

import android.text.TextUtils;

import com.google.common.eventbus.Subscribe;
import com.welrilio.AppPreferences;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.Avatar;
import com.welrilio.communication.message.ContactStatusEvent;
import com.welrilio.communication.message.GroupChatCreatedEvent;
import com.welrilio.communication.message.LocationUpdateEvent;
import com.welrilio.communication.message.PresenceInfo;
import com.welrilio.communication.message.DeliveryReceiptEvent;
import com.welrilio.communication.message.attachment.Attachment;
import com.welrilio.communication.message.attachment.ThumbnailAttachment;
import com.welrilio.communication.message.attachment.UrlAttachment;
import com.welrilio.communication.state.MessageEventType;
import com.welrilio.fragment.adapter.ChatItem;
import com.welrilio.fragment.adapter.MessageDirection;
import com.welrilio.model.Message;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bus subscriber that moves database work off the posting thread. Each handler starts its own
 * thread, so saves may finish in any order. A group chat is created on the posting thread, so that
 * it has its name and members before a message of the room posted after it is saved.
 */
public final class DatabaseEventHandler {

    /**
     * Created lazily by getInstance. The constructor registers the object with the bus, so events
     * reach it only after the first getInstance call.
     */
    private static DatabaseEventHandler instance;

    private DatabaseEventHandler() {
        WelriLioService.getBus().register(this);
    }

    public static DatabaseEventHandler getInstance() {
        if (instance == null) {
            instance = new DatabaseEventHandler();
        }
        return instance;
    }

    /**
     * Runs on the caller's thread and leaves out the login currently stored in AppPreferences.
     */
    public static List<User> getOtherWelriLioUsers() {
        return WelriLioApplication.getDatabaseHelper().getAllWelriLioUsersExcludingMe(AppPreferences.getLogin());
    }

    /**
     * A null result from the helper yields an empty list, never null. Time labels are set in the
     * order the helper returns messages, and only then is the list sorted by ChatItem's own
     * ordering.
     */
    public final synchronized ArrayList<ChatItem> getChatItems(String chatId, boolean isGroup) {
        List<Message> messages = WelriLioApplication.getDatabaseHelper().getAllMessagesFromChatBy(chatId, isGroup);
        ArrayList<ChatItem> data;
        if (messages != null) {
            data = toChatItems(messages);
            Collections.sort(data);
        } else {
            data = new ArrayList<ChatItem>();
        }
        return data;
    }

    public static String getAvatarUri(String login) {
        return WelriLioApplication.getDatabaseHelper().getAvatarUri(login);
    }

    public static String getGroupChatName(String chatId) {
        return WelriLioApplication.getDatabaseHelper().getGroupChatName(chatId);
    }

    public static User getUser(String login) {
        return WelriLioApplication.getDatabaseHelper().getUser(login);
    }

    public static List<User> getGroupChatUsers(String chatId, boolean isGroup) {
        return WelriLioApplication.getDatabaseHelper().getAllGroupChatUsers(chatId, isGroup);
    }

    public static List<User> getAllChatUsers() {
        return WelriLioApplication.getDatabaseHelper().getAllChatsUsers();
    }

    /**
     * Shares the instance lock with getChatItems, which already holds it when it calls here. A
     * message becomes SENT_MESSAGE when its user's login equals the stored login and
     * RECEIVED_MESSAGE otherwise. prev starts at 0, so the first message is compared with
     * formatTime(0).
     */
    private synchronized ArrayList<ChatItem> toChatItems(List<Message> messages) {
        long prev = 0;
        ArrayList<ChatItem> chatItems = new ArrayList<ChatItem>();
        for (Message message : messages) {
            ChatItem item;
            if (message.getUser().getLogin().equals(AppPreferences.getLogin())) {
                item = buildChatItem(MessageDirection.SENT_MESSAGE, message, prev);
                chatItems.add(item);
                prev = item.timestamp;
            } else {
                item = buildChatItem(MessageDirection.RECEIVED_MESSAGE, message, prev);
                chatItems.add(item);
                prev = item.timestamp;
            }
        }
        return chatItems;
    }

    /**
     * The message time and the previous time both go through AppUtils.formatTime, and the label is
     * null when the two strings match. For example, if three messages in a row format to the same
     * string, only the first keeps a label, unless it also matches formatTime(0).
     */
    private static ChatItem buildChatItem(MessageDirection direction,
                                          Message message, long prevTimestamp) {
        String date = AppUtils.formatTime(message.getTimestamp());
        String time = AppUtils.formatTime(prevTimestamp);
        String timestampStr;
        if (date.equals(time)) {
            timestampStr = null;
        } else {
            timestampStr = date;
        }
        return new ChatItem(direction, message.getUser().getLogin(), message.getText(),
                message.getAttachmentURI(), message.getAttachmentGalleryURI(), message.getAttachmentType(), message.getCrc(),
                message.getUser().getAvatar(), timestampStr, message.getTimestamp(), false,
                message.getConfirmationState(), message.getId());
    }

    @Subscribe
    public final void onSaveSendMessageToDB(Attachment message) {
        // Starts the save on its own thread; SaveSentMessageTask later posts the stored result
        // back to the bus.
        Runnable r = new SaveSentMessageTask(this, message);
        new Thread(r).start();
    }

    @Subscribe
    public final void onLocationStatusChanged(ContactStatusEvent event) {
        Runnable r = new UpdateLocationStatusTask(this, event);
        new Thread(r).start();
    }

    @Subscribe
    public final void onMessageReceiveEvent(ThumbnailAttachment event) {
        // Only MESSAGE is saved. Its UrlAttachment is posted right after the save thread starts,
        // so subscribers can see it before the row exists. Any kind not tested here is dropped
        // silently.
        if (event.kind == MessageEventType.MESSAGE) {
            Runnable r = new ReceiveMessageSaver(this, event);
            new Thread(r).start();
            UrlAttachment urlAttachment = new UrlAttachment(MessageEventType.MESSAGE, event.path, event.name, event.caption, event.url, event.duration, event.playable, event.type, event.body);
            WelriLioService.getBus().post(urlAttachment);
        } else if (event.kind == MessageEventType.READ) {
            // Only url is copied; the text and media slots get null, -1 and false.
            UrlAttachment urlAttachment = new UrlAttachment(MessageEventType.READ, null, null, null, event.url, -1, false, null, null);
            WelriLioService.getBus().post(urlAttachment);
        } else if (event.kind == MessageEventType.DELETED) {
            UrlAttachment urlAttachment = new UrlAttachment(MessageEventType.DELETED, null, null, null, event.url, -1, false, null, null);
            WelriLioService.getBus().post(urlAttachment);
        } else if (event.kind == MessageEventType.COMPOSING || event.kind == MessageEventType.NOT_WRITING) {
            // Typing events carry only the sender onward, as READ and DELETED do.
            UrlAttachment urlAttachment = new UrlAttachment(event.kind, null, null, null, event.url, -1, false, null, null);
            WelriLioService.getBus().post(urlAttachment);
        }
    }

    @Subscribe
    public final void onGroupChatCreatedEvent(GroupChatCreatedEvent event) {
        new CreateGroupChatTask(this, event).run();
    }

    @Subscribe
    public final void onLocationUpdateEvent(LocationUpdateEvent event) {
        // TextUtils.isEmpty is true for both null and empty logins, and no task is started for
        // them.
        if (!TextUtils.isEmpty(event.login)) {
            Runnable r = new SetUserLocationTask(this, event);
            new Thread(r).start();
        }
    }

    @Subscribe
    public final void onVCardUpdateEvent(Avatar event) {
        Runnable r = new SetUserVCardTask(this, event);
        new Thread(r).start();
    }

    @Subscribe
    public final void onPresenceUpdateEvent(PresenceInfo event) {
        Runnable r = new PresenceUpdateTask(this, event);
        new Thread(r).start();
    }

    @Subscribe
    public final synchronized void onConfirmMessageEvent(DeliveryReceiptEvent f) {
        Runnable r = new ConfirmMessageTask(this, f);
        new Thread(r).start();
    }
}
