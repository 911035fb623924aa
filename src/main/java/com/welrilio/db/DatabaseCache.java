/*
 * Keeps one in-memory graph of users, chats and messages. The constructor builds it from
 * cross-linked lists, and the add, save, update and remove methods keep it current. Chats and
 * users point at the same cached instances, and messagesById indexes the messages of every cached
 * chat, so each change has to update the chat's list, the user links and the index together. Chat
 * getters return copies and message getters return new lists, while the user getters and
 * getMessage hand out the cached objects. Location-sharing permissions live in a separate
 * two-level map, and changes to users and permissions post NameHolder events on the service bus.
 */
package com.welrilio.db;

import android.util.Log;

import com.google.common.eventbus.EventBus;
import com.welrilio.AppPreferences;
import com.welrilio.communication.WelriLioService;
import com.welrilio.communication.message.NameHolder;
import com.welrilio.model.Chat;
import com.welrilio.model.Message;
import com.welrilio.model.User;
import com.welrilio.model.UserInChat;
import com.welrilio.model.config.AttachmentType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * In-memory cache of users, chats and messages. Chats are keyed by their group chat id, or by
 * their numeric id as a string when there is no group id. Users are keyed by login, and messages
 * by id. All access goes through synchronized methods on this instance.
 */
final public class DatabaseCache {

    /**
     * Filled by the constructor's first loop and then only by addUser; no method here removes a
     * user.
     */
    HashMap<String, User> usersByLogin = new HashMap<String, User>();
    /**
     * Each chat is stored under exactly one key, so every lookup has to use the same rule: group
     * chat id first, otherwise the numeric id as a string.
     */
    HashMap<String, Chat> chatsById;
    /**
     * Outer key is the owning login and inner key is the other login, each giving one ChatFlags
     * entry.
     */
    private HashMap<String, HashMap<String, ChatFlags>> permissions;
    /**
     * Index over the messages of every cached chat; insertMessage and removeChat keep it in step
     * with the chats' message lists.
     */
    private HashMap<Long, Message> messagesById;
    /**
     * Static, so it is taken from WelriLioService when this class is first initialized.
     */
    private static final EventBus eventBus = WelriLioService.getBus();

    /**
     * Wires the given lists into one shared graph, so each user and each chat is held by a single
     * cached instance.
     */
    DatabaseCache(List<Chat> chats, List<User> users) {
        for (User user : users) {
            // The user has to be in usersByLogin before refreshDistanceAndAddress, which ignores
            // logins it cannot find.
            usersByLogin.put(user.getLogin(), user);
            // Starts a background UserLocationUpdater thread for each user, so a cache built from
            // n users starts n threads.
            refreshDistanceAndAddress(user);
        }
        chatsById = new HashMap<String, Chat>();
        for (Chat chat : chats) {
            // Same key rule as every other lookup here: group chat id first, otherwise "" + id,
            // e.g. id 42 gives "42".
            if (chat.getGroupChatId() != null) {
                chatsById.put(chat.getGroupChatId(), chat);
            } else {
                // Here a later chat with the same key replaces an earlier one, unlike addChat,
                // which keeps the first.
                chatsById.put("" + chat.getId(), chat);
            }
        }
        // Second pass: each chat's user list and each user's chat list are repointed to the cached
        // objects. Entries with no cached match are dropped.
        for (Chat chat : chats) {
            // Each loaded chat must carry a non-null user list, because it is iterated directly.
            List<User> chatUsers = chat.getChatUsers();
            List<User> newChatUsers = new ArrayList<User>();
            for (User user : chatUsers) {
                User cachedUser = usersByLogin.get(user.getLogin());
                if (cachedUser != null) {
                    // A user listed in three chats has this list rebuilt three times; later passes
                    // map chats that are already cached to themselves, so the result does not
                    // change.
                    List<Chat> userChats = new ArrayList<Chat>();
                    for (Chat userChat : cachedUser.getUserChats()) {
                        Chat chatOfUser;
                        if (userChat.getGroupChatId() != null) {
                            chatOfUser = chatsById.get(userChat.getGroupChatId());
                        } else {
                            chatOfUser = chatsById.get("" + userChat.getId());
                        }
                        // Chats a user references but which are not loaded are left out, not added
                        // as null.
                        if (chatOfUser != null) {
                            userChats.add(chatOfUser);
                        }
                    }
                    cachedUser.setUserChats(userChats);
                    newChatUsers.add(cachedUser);
                } else {
                    Log.e("DatabaseHelper: constr", "user not found in HashMap, shouldn't happen");
                }
            }
            chat.setChatUsers(newChatUsers);
        }
        // The message index is built from the chats in the map, so a chat that lost a key clash
        // contributes no messages.
        messagesById = new HashMap<Long, Message>();
        for (Chat chat : chatsById.values()) {
            for (Message message : chat.getMessages()) {
                messagesById.put(message.getId(), message);
            }
        }
        // Permissions start empty on every construction and are filled only by
        // setLocationPermission.
        permissions = new HashMap<String, HashMap<String, ChatFlags>>();
    }

    /**
     * Order follows HashMap iteration and is unspecified. A null parameter excludes nobody.
     */
    final synchronized List<User> getAllUsersExcept(String parameter) {
        Set<String> login = usersByLogin.keySet();
        List<User> data = new ArrayList<User>();
        for (String s : login) {
            if (!s.equals(parameter)) {
                // The returned list holds the cached User objects themselves, so changing them
                // changes the cache.
                data.add(usersByLogin.get(s));
            }
        }
        return data;
    }

    final synchronized User getUser(String login) {
        // Returns the cached instance, not a copy, so changes made by the caller show in every
        // chat that lists this user.
        return usersByLogin.get(login);
    }

    /**
     * Callers get new Chat objects, not the instances held in chatsById.
     */
    final synchronized List<Chat> getAllChats() {
        List<Chat> data = new ArrayList<Chat>();
        for (Chat chat : chatsById.values()) {
            // Each result is a new object made by Chat's copy constructor, so reassigning the
            // copy's fields leaves the cached chat unchanged.
            data.add(new Chat(chat));
        }
        return data;
    }

    final synchronized Chat getChat(String id, boolean isGroup) {
        if (isGroup) {
            // With isGroup, id is the map key itself: a group chat id, or a numeric chat id
            // written as a string, such as "42".
            return chatsById.get(id) != null ? new Chat(chatsById.get(id)) : null;
        } else {
            // Without isGroup, id is a user login, and the result is built from that user's first
            // chat with no group chat name.
            User user = usersByLogin.get(id);
            if (user != null) {
                // Follows the order of the user's chat list, so when several chats have no group
                // name, the earliest one in that list is returned.
                for (Chat chat : user.getUserChats()) {
                    if (chat.getGroupChatName() == null) {
                        return new Chat(chat);
                    }
                }
            }
        }
        return null;
    }

    /**
     * An unknown login gives an empty list, never null.
     */
    final synchronized List<Chat> getUserChats(String login) {
        User user = usersByLogin.get(login);
        if (user != null) {
            List<Chat> data = new ArrayList<Chat>();
            for (Chat chat : user.getUserChats()) {
                data.add(new Chat(chat));
            }
            return data;
        } else {
            return new ArrayList<Chat>();
        }
    }

    /**
     * Returns only visible messages, in a new list, so callers can change it freely. Misses give
     * an empty list.
     */
    final synchronized List<Message> getChatMessages(String chatId, boolean isGroup) {
        if (isGroup) {
            // With isGroup, chatId is used directly as the map key, so a numeric chat id has to be
            // passed in its string form.
            Chat chat = chatsById.get(chatId);
            if (chat != null) {
                return new ArrayList<Message>(chat.getVisibleMessages());
            }
        } else {
            // Without isGroup, chatId is a user login, and the first of that user's chats with no
            // group chat id supplies the messages.
            User user = usersByLogin.get(chatId);
            if (user != null) {
                for (Chat chat : user.getUserChats()) {
                    if (chat.getGroupChatId() == null) {
                        return new ArrayList<Message>(chat.getVisibleMessages());
                    }
                }
            }
        }
        return new ArrayList<Message>();
    }

    final synchronized List<User> getChatUsers(String chatId) {
        Chat chat = chatsById.get(chatId);
        if (chat != null) {
            // A chat added through addChat may have no user list until addUserToChat creates one,
            // so a missing list gives an empty result.
            if (chat.getChatUsers() != null) {
                return new ArrayList<User>(chat.getChatUsers());
            }
        }
        return new ArrayList<User>();
    }

    /**
     * Outgoing messages are stamped with the current local time and keep the caller's id.
     */
    final synchronized void saveOutgoingMessage(String text, String attachmentURI, String attachmentGalleryURI, Chat chat, User user, AttachmentType attachmentType, String crc, long id) {
        // Passes true for sent; received messages pass false and otherwise take the same path.
        insertMessage(text, attachmentURI, attachmentGalleryURI, chat, user, attachmentType, crc, Calendar.getInstance().getTimeInMillis(), true, id);
    }

    /**
     * Received messages use the sender's timestamp and keep the id given, their database id.
     */
    final synchronized void saveReceivedMessage(User from, String text, String attachmentURI, String attachmentGalleryURI, Chat chat, long timestamp, AttachmentType attachmentType, String crc, long id) {
        insertMessage(text, attachmentURI, attachmentGalleryURI, chat, from, attachmentType, crc, timestamp, false, id);
    }

    /**
     * Does nothing when the chat or the sender is not cached.
     */
    private synchronized void insertMessage(String text, String attachmentURI, String attachmentGalleryURI, Chat chat, User from, AttachmentType attachmentType, String crc, long timestamp, boolean sent, long id) {
        // The caller's chat is resolved to its cached instance by the key rule, so it may be a
        // copy from getAllChats or getChat.
        Chat chatCached;
        if (chat.getGroupChatId() != null) {
            chatCached = chatsById.get(chat.getGroupChatId());
        } else {
            chatCached = chatsById.get("" + chat.getId());
        }

        // from is used without a null check, so a null sender throws here.
        User userCached = usersByLogin.get(from.getLogin());
        if (chatCached != null && userCached != null) {
            // Image attachments are de-duplicated by crc within the chat, so a thumbnail and its
            // full image share one message.
            if (attachmentType != null && (attachmentType.equals(AttachmentType.FullImage) || attachmentType.equals(AttachmentType.ImageThumbnail))) {
                Message foundMessage = null;
                for (Message message : chatCached.getMessages()) {
                    if (message.getCrc() != null) {
                        // The stored crc is the receiver of equals, so a null crc argument never
                        // matches, and each image with a null crc becomes a new message.
                        if (message.getCrc().equals(crc)) {
                            foundMessage = message;
                            break;
                        }
                    }
                }
                // When a match is found, the id argument is never indexed, so getMessage with that
                // id returns null.
                if (foundMessage != null) {
                    // A thumbnail already stored is upgraded in place to the new attachment type
                    // and URIs. An existing full image is kept and the new one is dropped.
                    if (foundMessage.getAttachmentType() != null && foundMessage.getAttachmentType().equals(AttachmentType.ImageThumbnail)) {
                        // Example: a thumbnail with crc "abc" is stored, then the full image with
                        // crc "abc" arrives. The same message is switched to FullImage with the
                        // new URIs, while its id, its index entry and the chat timestamp stay as
                        // they were.
                        foundMessage.setAttachmentType(attachmentType);
                        foundMessage.setAttachmentURI(attachmentURI);
                        foundMessage.setAttachmentGalleryURI(attachmentGalleryURI);
                        return;
                    } else {  // file already exists
                        return;
                    }
                } else {
                    Message message = new Message(text, from, timestamp, attachmentURI, attachmentGalleryURI, chatCached, sent, attachmentType, crc);
                    message.setId(id);
                    chatCached.getMessages().add(message);
                    // put replaces any message already indexed under the same id, though the older
                    // one stays in its chat's list.
                    messagesById.put(id, message);
                    // The chat timestamp is the local insert time, not the message timestamp.
                    chatCached.setTimestamp(new Date().getTime());
                    return;
                }
            } else {
                // Messages that are not images, including those with a null attachment type, are
                // always appended, with no de-duplication.
                Message message = new Message(text, from, timestamp, attachmentURI, attachmentGalleryURI, chatCached, sent, attachmentType, crc);
                message.setId(id);
                chatCached.getMessages().add(message);
                messagesById.put(id, message);
                chatCached.setTimestamp(new Date().getTime());
            }
        }
    }

    /**
     * First instance wins, and a later user with the same login is ignored.
     */
    final synchronized void addUser(User user) {
        User cached = usersByLogin.get(user.getLogin());
        if (cached == null) {
            // A later instance for the same login is ignored entirely, including its chat list;
            // updateUser is how a cached user's fields change.
            usersByLogin.put(user.getLogin(), user);
        }
    }

    /**
     * Copies only the listed fields onto the cached user. The name event is posted even when the
     * login is unknown.
     */
    final synchronized void updateUser(User user) {
        User userCached = usersByLogin.get(user.getLogin());
        if (userCached != null) {
            userCached.setAvatar(user.getAvatar());
            userCached.setLastSeenTime(user.getLastSeenTime());
            userCached.setLatitude(user.getLatitude());
            userCached.setLongitude(user.getLongitude());
            userCached.setLocationEnabled(user.isLocationEnabled());
            userCached.setUsername(user.getUsername());
        }
        eventBus.post(new NameHolder(user.getLogin()));
    }

    /**
     * An existing chat under the same key is kept, and the new one is dropped.
     */
    final synchronized void addChat(Chat chat) {
        // A newly added chat is linked to no users until addUserToChat runs for each member, and
        // its messages are not added to messagesById.
        if (chat.getGroupChatId() != null) {
            if (chatsById.get(chat.getGroupChatId()) == null) {
                chatsById.put(chat.getGroupChatId(), chat);
            }
        } else {
            if (chatsById.get("" + chat.getId()) == null) {
                chatsById.put("" + chat.getId(), chat);
            }
        }
    }

    /**
     * Links both directions with no duplicate check, so calling it twice adds each entry twice.
     */
    final synchronized void addUserToChat(UserInChat userInChat) {
        // The user and the chat must both be cached already; when either is missing, the call does
        // nothing.
        User userCached = usersByLogin.get(userInChat.getUser().getLogin());
        Chat chatCached;
        if (userInChat.getChat().getGroupChatId() != null) {
            chatCached = chatsById.get(userInChat.getChat().getGroupChatId());
        } else {
            chatCached = chatsById.get("" + userInChat.getChat().getId());
        }

        if (userCached != null && chatCached != null) {
            // The user's chat list must already exist; only the chat's user list is created on
            // demand.
            userCached.getUserChats().add(chatCached);
            if (chatCached.getChatUsers() == null) {
                chatCached.setChatUsers(new ArrayList<User>());
            }
            chatCached.getChatUsers().add(userCached);
        }
    }

    /**
     * Drops the chat's messages from the index and unlinks it from its users before removing it
     * from the map.
     */
    final synchronized void removeChat(Chat chat) {
        String chatId;
        if (chat.getGroupChatId() != null) {
            chatId = chat.getGroupChatId();
        } else {
            chatId = "" + chat.getId();
        }

        // The cached instance is looked up, so a copy from getAllChats still removes the real
        // chat.
        Chat chatCached = chatsById.get(chatId);

        if (chatCached != null) {
            for (Message message : chatCached.getMessages()) {
                // Clearing the index first leaves no indexed message whose chat is gone.
                messagesById.remove(message.getId());
            }
            for (User user : chatCached.getChatUsers()) {
                // Each member loses its link back to this chat, so getUserChats stops returning
                // it.
                if (user.getUserChats().contains(chatCached)) {
                    user.getUserChats().remove(chatCached);
                }
            }
            // The key is recomputed from the cached chat; it equals chatId, because the chat was
            // found under that key.
            if (chatCached.getGroupChatId() != null) {
                chatsById.remove(chatCached.getGroupChatId());
            } else {
                chatsById.remove("" + chatCached.getId());
            }
        }
    }

    /**
     * The chat is looked up by group chat id only.
     */
    final synchronized void removeUserFromChat(UserInChat userInChat) {
        if (userInChat != null) {
            // A one-to-one chat has a null group chat id, and no key is ever null; the user-side
            // match below also needs a non-null id, so for such a chat the call changes nothing.
            Chat chatCached = chatsById.get(userInChat.getChat().getGroupChatId());
            if (chatCached != null) {
                for (User user : chatCached.getChatUsers()) {
                    // Members are matched by login rather than by identity, so a User copy from
                    // the caller still finds the cached member.
                    if (user.getLogin().equals(userInChat.getUser().getLogin())) {
                        // The loop breaks right after removal to avoid
                        // ConcurrentModificationException on the list being iterated.
                        chatCached.getChatUsers().remove(user);
                        break;
                    }
                }
            }
            User user = usersByLogin.get(userInChat.getUser().getLogin());
            if (user != null) {
                for (Chat chat : user.getUserChats()) {
                    if (chat != null) {
                        if (chat.getGroupChatId() != null && chat.getGroupChatId().equals(userInChat.getChat().getGroupChatId())) {
                            // Same reason for returning right after removal.
                            user.getUserChats().remove(chat);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only sets the read flag and never clears it.
     */
    final synchronized void markMessageAsRead(Message message) {
        // The cached message is found by id, so the argument can be a different object that
        // carries the new read flag.
        Message messageCached = messagesById.get(message.getId());
        if (messageCached != null) {
            if (message.wasRead()) {
                messageCached.setWasRead();
            }
        }
    }

    final synchronized Message getMessage(long id) {
        return messagesById.get(id);
    }

    final synchronized void updateConfirmationState(Message message, int stateValue) {
        // stateValue is stored as given, with no range check, and an unknown id is ignored.
        Message messageCached = messagesById.get(message.getId());
        if (messageCached != null) {
            messageCached.setConfirmationState(stateValue);
        }
    }

    final synchronized void refreshDistanceAndAddress(User user) {
        User userCached = usersByLogin.get(user.getLogin());
        if (userCached != null) {
            // Starts a new thread on every call and hands it this cache and the cached user, so
            // the updater works on the same instance other readers see.
            Thread t = new Thread(new UserLocationUpdater(this, userCached));
            t.start();
        }
    }

    /**
     * Updating another login changes one flag of that pair, chosen by byMe. Updating my own
     * login sets both of my flags and the allowedByMe flag of every entry under login.
     */
    final synchronized void setLocationPermission(boolean byMe, String login, String forLogin, boolean allowed) {
        // The inner map for login is created on first use and is never removed.
        HashMap<String, ChatFlags> userF = permissions.get(login);
        if (userF == null) {
            userF = new HashMap<String, ChatFlags>();
            permissions.put(login, userF);
        }
        // myLogin is null until a login has been stored; forLogin.equals(null) is then false, so
        // every call takes this first branch.
        String myLogin = AppPreferences.getLogin();
        if (!forLogin.equals(myLogin)) {
            ChatFlags flags = userF.get(forLogin);
            // A new entry inherits the allowedByMe flag from my own entry when one exists, and starts
            // with allowedByContact false.
            if (flags == null) {
                ChatFlags myFlags = userF.get(myLogin);
                if (myFlags != null) {
                    // Example: the entry for my login under "room" has allowedByMe true. A first
                    // update for login x with byMe false and allowed true gives x allowedByMe
                    // true, inherited, and allowedByContact true.
                    flags = new ChatFlags(login, forLogin, myFlags.allowedByMe, false);
                } else {
                    flags = new ChatFlags(login, forLogin, false, false);
                }
                userF.put(forLogin, flags);
            }
            if (byMe) {
                flags.allowedByMe = allowed;
            } else {
                flags.allowedByContact = allowed;
            }
        } else {  // update my flags
            ChatFlags flags = userF.get(myLogin);
            if (flags == null) {
                // A new entry of my own starts with both flags true, but the next lines overwrite
                // both with allowed.
                flags = new ChatFlags(login, myLogin, true, true);
                userF.put(myLogin, flags);
            }
            flags.allowedByMe = allowed;
            flags.allowedByContact = allowed;

            // The loop covers my own entry, already set above, and every other login under this
            // key; the others' allowedByContact is left alone.
            for (ChatFlags ff : userF.values()) {
                ff.allowedByMe = allowed;
            }
        }
        // Posted for forLogin in both branches, so listeners refresh that user.
        eventBus.post(new NameHolder(forLogin));
    }

    /**
     * True only if the app-wide location setting is on, the user is unknown or has location
     * enabled, and both flags are set.
     */
    final synchronized boolean isLocationShared(String login, String forLogin) {
        // The user is looked up by forLogin, the inner key, while login selects the outer map.
        User userCached = usersByLogin.get(forLogin);
        // Example: with the preference on and the user unknown, allowedByMe true and
        // allowedByContact false give false, and both true give true. Turning the preference off
        // makes every call false without touching the flags.
        if ((userCached == null || userCached.isLocationEnabled()) && AppPreferences.isLocationEnabled()) {
            HashMap<String, ChatFlags> userF = permissions.get(login);
            if (userF != null) {
                ChatFlags flags = userF.get(forLogin);
                if (flags != null) {
                    return flags.allowedByMe && flags.allowedByContact;
                }
            }
        }
        return false;
    }

    /**
     * Checks the allowedByMe flag only, with no preference or user checks.
     */
    final synchronized boolean isLocationAllowed(String login, String forLogin) {
        // Missing entries read as false, so a login never passed to setLocationPermission is not
        // allowed.
        HashMap<String, ChatFlags> userF = permissions.get(login);
        if (userF != null) {
            ChatFlags flags = userF.get(forLogin);
            if (flags != null) {
                return flags.allowedByMe;
            }
        }
        return false;
    }


}
