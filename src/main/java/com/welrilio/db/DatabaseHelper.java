/*
 * Keeps the app's chats, users, messages, pending delivery confirmations and hidden-message
 * records in an OrmLite-managed SQLite database, and mirrors chats and users in an in-memory
 * DatabaseCache built once when the helper is constructed. Most writes run as task objects inside
 * TransactionManager.callInTransaction, each handed this helper, and a SQLException from them is
 * reported through ACRA with the call's arguments attached instead of being thrown. Most reads
 * that take a chat or login answer from the cache, while a few counts and listings query the
 * database on each call. DAOs are assigned in onOpen, so every DAO call depends on the database
 * having been opened first, which the constructor forces.
 */
package com.welrilio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.welrilio.AppPreferences;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.DeliveryReceiptEvent;
import com.welrilio.model.Chat;
import com.welrilio.model.HiddenMessage;
import com.welrilio.model.Message;
import com.welrilio.model.PendingConfirmation;
import com.welrilio.model.User;
import com.welrilio.model.UserInChat;
import com.welrilio.model.config.AttachmentType;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Compared with the version stored in the database file when it opens; raising it makes the
     * platform call onUpgrade with the old value, so each increase needs a matching case there.
     */
    private static final int DATABASE_VERSION = 6;

    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "welrilio_orm.db";

    /**
     * Assigned in onOpen rather than at declaration, so they are null until the database has been
     * opened. Package-private, so any class in this package that is handed this helper can reach
     * them.
     */
    RuntimeExceptionDao<Chat, Integer> mChatDao;
    RuntimeExceptionDao<Message, Integer> mMessageDao;
    private RuntimeExceptionDao<HiddenMessage, Integer> mHiddenMessageDao;
    RuntimeExceptionDao<User, Integer> mUserDao;
    RuntimeExceptionDao<UserInChat, Integer> mUserInChatDao;
    RuntimeExceptionDao<PendingConfirmation, Integer> mPendingConfirmationDao;

    /**
     * Built by prepareCache at construction. The cache-backed getters return only what it holds,
     * so the write paths here also call its add or save methods to keep it in step with the rows.
     */
    DatabaseCache mDatabaseCache;
    /**
     * Reset to 0 by saveSentMessage before each transaction and read by it afterwards.
     */
    long mMessageId;


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        // Opening the database runs onCreate or onUpgrade as needed and then onOpen, so the DAOs
        // are assigned before prepareCache runs its queries; calling prepareCache first would find
        // them null.
        getWritableDatabase();
        prepareCache();
    }

    /**
     * Loads every chat and attaches its members, then loads every user and attaches the chats that
     * user belongs to, so the cache starts with membership linked in both directions. A
     * SQLException from a user's chat lookup is printed and rethrown unchecked, which ends
     * construction.
     */
    private void prepareCache() {
        List<Chat> chats = getAllChatsFromDatabase();
        for(Chat chat : chats) {
            chat.setChatUsers(getUsersInChatFromDatabase(chat.getId()));
        }
        List<User> allUsersFromDatabase = getAllUsersFromDatabase();
        for(User user : allUsersFromDatabase) {
            try {
                user.setUserChats(getUserChatsFromDatabase(user.getLogin()));
            } catch (SQLException e) {
                e.printStackTrace();
                throw new RuntimeException();
            }
        }
        // Built only after both lists carry their links, so the cache receives fully populated
        // objects.
        mDatabaseCache = new DatabaseCache(chats, allUsersFromDatabase);
    }

    /**
     * Runs only when no database file exists yet. It creates one table per model, including
     * HiddenMessage, which databases from before version 5 gain in the 4→5 step instead.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Chat.class);
            TableUtils.createTable(connectionSource, Message.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, UserInChat.class);
            TableUtils.createTable(connectionSource, PendingConfirmation.class);
            TableUtils.createTable(connectionSource, HiddenMessage.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.d("dbHelper", "onUpgrade");

        // The cases have no break, so starting at oldVersion every later step runs in turn.
        // Example: oldVersion 3 runs 3→4, then 4→5, then 5→6. An oldVersion outside 2 to 5 matches
        // no case, so no step runs.
        switch (oldVersion) {
            case 2:
                upgradeDataBaseFrom2to3(database, connectionSource);
            case 3:
                upgradeDataBaseFrom3to4(database, connectionSource);

            case 4:
                upgradeDataBaseFrom4to5(connectionSource);
            case 5:
                upgradeDataBaseFrom5to6(database);
        }
    }

    /**
     * A SQLException here is rethrown unchecked and aborts the upgrade, unlike the 3→4 step, which
     * only reports its table error.
     */
    private void upgradeDataBaseFrom4to5(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, HiddenMessage.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private void upgradeDataBaseFrom2to3(SQLiteDatabase db, ConnectionSource connectionSource) {
        // ALTER TABLE ADD COLUMN without a default leaves these three columns NULL in every
        // existing message row.
        db.execSQL("ALTER TABLE message ADD COLUMN attachment_type TEXT");
        db.execSQL("ALTER TABLE message ADD COLUMN attachmentGalleryURI TEXT");
        db.execSQL("ALTER TABLE message ADD COLUMN crc TEXT");
    }

    private void upgradeDataBaseFrom3to4(SQLiteDatabase db, ConnectionSource connectionSource) {
        // The column is added, then every stored message is marked confirmed in SQL: onOpen has not
        // set the DAOs yet, and the model already reads the hidden column that 5→6 adds.
        db.execSQL("ALTER TABLE message ADD COLUMN confirmation_state INT");
        db.execSQL("UPDATE message SET confirmation_state = 1");

        try {
            // IfNotExists lets this step pass over a table that already exists; any other failure
            // is reported to ACRA and the upgrade continues.
            TableUtils.createTableIfNotExists(connectionSource, PendingConfirmation.class);
        } catch (SQLException e) {
            ACRA.getErrorReporter().handleException(e);
        }
    }

    private void upgradeDataBaseFrom5to6(SQLiteDatabase db) {
        // DEFAULT 0 gives every existing message hidden = false, so no update pass is needed after
        // the column is added.
        db.execSQL("ALTER TABLE message ADD COLUMN hidden BOOLEAN DEFAULT 0");
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on every open, after any create or upgrade, so the tables these DAOs map exist by
        // the time they are fetched.
        mChatDao = getRuntimeExceptionDao(Chat.class);
        mMessageDao = getRuntimeExceptionDao(Message.class);
        mHiddenMessageDao = getRuntimeExceptionDao(HiddenMessage.class);
        mUserDao = getRuntimeExceptionDao(User.class);
        mUserInChatDao = getRuntimeExceptionDao(UserInChat.class);
        mPendingConfirmationDao = getRuntimeExceptionDao(PendingConfirmation.class);
    }

    /**
     * Stores an outgoing message through SaveOwnMessageTask in one transaction and returns the id
     * left in mMessageId when it ends. On a SQLException the failure is reported, not thrown, and
     * the return is whatever mMessageId then holds, 0 if nothing set it.
     */
    public long saveSentMessage(String messageText, String attachmentUri, String galleryUri, String to, boolean isGroupChat, AttachmentType attachmentType, String crc) {

        // Cleared so a call can never return the id left over from the previous send.
        mMessageId = 0;
        try {
            TransactionManager.callInTransaction(getConnectionSource(), new SaveOwnMessageTask(this, isGroupChat, to, messageText, attachmentUri, galleryUri, attachmentType, crc));
        } catch (SQLException e) {
            // Each value is attached to the report handled next and then removed, so it does not
            // appear in later, unrelated reports; the same put, handle, remove order recurs in the
            // methods below.
            ACRA.getErrorReporter().putCustomData("text_message", messageText);
            ACRA.getErrorReporter().putCustomData("attachement_uri", attachmentUri);
            ACRA.getErrorReporter().putCustomData("to", to);
            ACRA.getErrorReporter().putCustomData("is_group_chat", String.valueOf(isGroupChat));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("text_message");
            ACRA.getErrorReporter().removeCustomData("attachement_uri");
            ACRA.getErrorReporter().removeCustomData("to");
            ACRA.getErrorReporter().removeCustomData("is_group_chat");
        }

        return mMessageId;
    }

    public void updateLocationStatus(boolean byMe, String chatId, String login, boolean allowed) {

        // Only the cache changes here; no database row is written.
        mDatabaseCache.setLocationPermission(byMe, chatId, login, allowed);

    }

    /**
     * True only when the login has a cached user with location enabled, the app-wide location
     * preference is on, and the cache reports sharing either under the login itself or under some
     * chat's group id. Example: user found with location on, preference on, nothing shared under
     * the login, one chat reporting sharing for that user → true. Any earlier check failing
     * returns false before the chats are scanned.
     */
    public boolean isGpsAllowedGlobally(String login) {
        DatabaseCache data = mDatabaseCache;
        User user = data.usersByLogin.get(login);
        if (user == null || user.isLocationEnabled() == false) {
            return false;
        }
        if (AppPreferences.isLocationEnabled() == false) {
            return false;
        }
        if (data.isLocationShared(login, login))
            return true;
        // Stops at the first cached chat that reports sharing for this user; with no chats the
        // loop is skipped and false is returned.
        for (Chat chat : data.chatsById.values()) {
            if (data.isLocationShared(chat.getGroupChatId(), user.getLogin()))
                return true;
        }
        return false;
    }

    public boolean isGpsAllowedBetween(String chat, String login) {
        return mDatabaseCache.isLocationShared(chat, login);
    }

    public boolean isGpsAllowedByMe(String chat, String login) {
        // Uses the cache's allowed lookup, a separate test from the shared lookup behind
        // isGpsAllowedBetween and isGpsAllowedGlobally.
        return mDatabaseCache.isLocationAllowed(chat, login);
    }

    final User createOrGetUser(String login) throws IOException, SQLException {
        // Returns the stored user whose login matches exactly, otherwise creates one with an empty
        // name, location off and an avatar path under the app's files directory, saving it to both
        // the database and the cache. The query filters on the username column, and the loop still
        // compares getLogin with equals before returning a row.
        QueryBuilder<User, Integer> queryBuilder = mUserDao.queryBuilder();
        queryBuilder.where().eq("username", login);
        List<User> users = queryBuilder.query();
        for (User user : users) {
            if (user.getLogin().equals(login)) {
                return user;
            }
        }
        File avatarsDir = new File(WelriLioApplication.getInstance().getFilesDir(), "/welrilio/avatars/");
        File avatarFile = new File(WelriLioApplication.getInstance().getFilesDir(), "/welrilio/avatars/" + login + ".jpeg");
        // Canonical paths resolve any ".." or links in the login, so the avatar file must land
        // inside the avatars directory or an IOException is thrown before any file or row is made.
        // Example: login alice gives .../welrilio/avatars/alice.jpeg and passes; a login
        // containing ../ resolves outside and fails.
        if (!avatarFile.getCanonicalPath().startsWith(avatarsDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid avatar path for login: " + login);
        }
        // Creates an empty file only when none exists yet; throws IOException if the avatars
        // directory itself is missing.
        avatarFile.createNewFile();
        User user = new User(login, "", new ArrayList<Chat>());
        user.setLocationEnabled(false);
        user.setAvatar(Uri.fromFile(avatarFile).toString());
        mUserDao.create(user);
        mDatabaseCache.addUser(user);
        return user;
    }

    // Always assume private chat with single login
    final Chat createOrGetChat(User user) throws SQLException {

        // The subquery selects the ids of every chat the user belongs to; the outer query loads
        // those chats, and the first one with no group name is taken as the private chat, so group
        // chats the user is in are passed over.
        QueryBuilder<UserInChat, Integer> privateChatQueryBuilder = mUserInChatDao.queryBuilder();
        privateChatQueryBuilder.selectColumns("chat_id");
        privateChatQueryBuilder.where().eq("user_id", user.getId());

        QueryBuilder<Chat, Integer> queryBuilder = mChatDao.queryBuilder();
        queryBuilder.where().in("id", privateChatQueryBuilder);
        List<Chat> foundChats = queryBuilder.query();
        for (Chat chat : foundChats) {
            if (chat.getGroupChatName() == null) {
                return chat;
            }
        }

        // No private chat currently exists, so create one anew
        final long time = Calendar.getInstance().getTimeInMillis();
        // Both group fields are null, which is what marks a chat as private for this method and
        // for isFoundChatPrivate; the creation time becomes its timestamp.
        Chat chat = new Chat(null, null, time, new ArrayList<>());
        mChatDao.create(chat);
        mDatabaseCache.addChat(chat);

        // The membership row is written after the chat because it refers to the chat's generated
        // id; the cache receives the same two additions in the same order.
        UserInChat userInChat = new UserInChat(user, chat);
        mUserInChatDao.create(userInChat);
        mDatabaseCache.addUserToChat(userInChat);
        Log.d("TAG1", "createOrGetChat");
        return chat;
    }

    public Chat createOrGetGroupChat(String groupChatId, String groupChatName, boolean createdByMe, String... logins) {
        Chat chat = null;
        Log.d("TAG1", "createOrGetGroupChat");
        try {
            // Returns the chat produced by CreateChatTask, or null when a SQLException was
            // reported.
            chat = TransactionManager.callInTransaction(getConnectionSource(), new CreateChatTask(this, groupChatId, groupChatName, logins, createdByMe));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("group_chat_id", groupChatId);
            ACRA.getErrorReporter().putCustomData("group_chat_name", groupChatName);
            ACRA.getErrorReporter().putCustomData("created_by_me", String.valueOf(createdByMe));
            ACRA.getErrorReporter().putCustomData("users", Arrays.toString(logins));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("group_chat_id");
            ACRA.getErrorReporter().removeCustomData("group_chat_name");
            ACRA.getErrorReporter().removeCustomData("created_by_me");
            ACRA.getErrorReporter().removeCustomData("users");
        }
        return chat;
    }

    final long saveMessageFromMe(String messageText, String attachmentUri, String galleryUri, Chat chat, AttachmentType attachmentType, String crc) throws SQLException {
        User sender = findMeInDatabase();
        Message message = new Message(messageText, sender, Calendar.getInstance().getTimeInMillis(), attachmentUri, galleryUri, chat, true, attachmentType, crc);
        // Written before the confirmations below, which refer to this message.
        createOrUpdateMessage(message);

        // create pending confirmations
        for (User user : chat.getChatUsers()) {
            // One pending confirmation per chat member, keyed by that member's login; a chat with
            // no members gets none.
            PendingConfirmation pendingConfirmation = new PendingConfirmation(message, user.getLogin());
            mPendingConfirmationDao.create(pendingConfirmation);
        }

        // The chat's timestamp becomes the current time, not the message's, so it moves to now
        // whenever the user sends.
        chat.setTimestamp(new Date().getTime());
        mChatDao.update(chat);
        // The cache receives the same fields plus the database id, keeping its copy of the chat's
        // messages in step with the stored row.
        mDatabaseCache.saveOutgoingMessage(messageText, attachmentUri, galleryUri, chat, findMeInDatabase(), attachmentType, crc, message.getId());
        return message.getId();
    }

    final User findMeInDatabase() throws SQLException {
        QueryBuilder<User, Integer> queryBuilder = mUserDao.queryBuilder();
        // Matches the login saved in AppPreferences and returns the first row; with no matching
        // row, get(0) throws IndexOutOfBoundsException, so the own user must be stored before
        // sending.
        queryBuilder.where().eq("username", AppPreferences.getLogin());
        List<User> me = queryBuilder.query();
        return me.get(0);
    }


    public void saveReceiveMessage(String message, String attachmentUriString, String galleryUri, String from,
                                   long time, boolean isGroupChat, AttachmentType attachmentType, String crc) {
        Log.d("TAG1", "saveReceiveMessage");
        try {
            // Runs SaveIncomingMessageTask in one transaction; nothing is returned, and a failure
            // is only reported with the message fields attached.
            TransactionManager.callInTransaction(getConnectionSource(), new SaveIncomingMessageTask(this, isGroupChat, from, message, attachmentUriString, galleryUri, time, attachmentType, crc));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("text_message", message);
            ACRA.getErrorReporter().putCustomData("attachement_uri", attachmentUriString);
            ACRA.getErrorReporter().putCustomData("from", from);
            ACRA.getErrorReporter().putCustomData("timestamp", String.valueOf(time));
            ACRA.getErrorReporter().putCustomData("is_group_chat", String.valueOf(isGroupChat));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("text_message");
            ACRA.getErrorReporter().removeCustomData("attachement_uri");
            ACRA.getErrorReporter().removeCustomData("from");
            ACRA.getErrorReporter().removeCustomData("timestamp");
            ACRA.getErrorReporter().removeCustomData("is_group_chat");
        }
    }

    final String getLoginWithoutHost(String from) {
        // Keeps the text before the first '@'. Example: alice@host/res → alice. With no '@' the
        // whole string comes back unchanged.
        String[] split = from.split("@");
        return split[0];
    }

    final String getChatterLoginFromGroupChat(String from) {
        // Returns the part after the first '/'. Example: room@conference/alice → alice. A string
        // with no '/' throws ArrayIndexOutOfBoundsException.
        String[] groupAuthor = from.split("/");
        return groupAuthor[1];
    }

    final long saveMessageFromSomebody(User sender, String messageText, String attachmentUri, String galleryUri, Chat chat, long time, AttachmentType attachmentType, String crc) {
        // Unlike saveMessageFromMe, this passes false where that method passes true, sets the chat
        // timestamp to the message's own time, creates no pending confirmations and leaves the
        // cache untouched. The chat is updated before the message is written.
        final Message message = new Message(messageText, sender, time, attachmentUri, galleryUri, chat, false, attachmentType, crc);
        chat.setTimestamp(time);
        mChatDao.update(chat);
        createOrUpdateMessage(message);
        return message.getId();
    }

    public void createOrUpdateMessage(Message message) {
        // Full images and thumbnails go through SaveOrUpdateMessageTask in a transaction of their
        // own, with errors reported. Every other type, including a null type, is a plain create,
        // where the DAO's unchecked exception reaches the caller.
        if (message.getAttachmentType() != null && (message.getAttachmentType().equals(AttachmentType.FullImage) || message.getAttachmentType().equals(AttachmentType.ImageThumbnail))) {
            try {
                TransactionManager.callInTransaction(getConnectionSource(), new SaveOrUpdateMessageTask(this, message));
            } catch (SQLException e) {
                ACRA.getErrorReporter().handleException(e);
            }
        } else {
            mMessageDao.create(message);
        }
    }

    public void saveUserWithWelrilio(String login, String username, boolean allowedByMe, boolean allowedByContact) {
        Log.d("TAG1", "saveUserWithWelriLio");
        try {
            // Login, name and both location flags go to UpsertUserTask in one transaction; only
            // login and username are attached when it fails.
            TransactionManager.callInTransaction(getConnectionSource(), new UpsertUserTask(this, login, username, allowedByMe, allowedByContact));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("login", login);
            ACRA.getErrorReporter().putCustomData("username", username);
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("login");
            ACRA.getErrorReporter().removeCustomData("username");
        }
    }

    public void setUserLocation(String login, double latitude, double longitude, long time) {
        try {
            // All four location values go to UpdateLocationTask in one transaction and are all
            // attached to a failure report.
            TransactionManager.callInTransaction(getConnectionSource(), new UpdateLocationTask(this, login, latitude, longitude, time));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("login", login);
            ACRA.getErrorReporter().putCustomData("latitude", String.valueOf(latitude));
            ACRA.getErrorReporter().putCustomData("longitude", String.valueOf(longitude));
            ACRA.getErrorReporter().putCustomData("location_time", String.valueOf(time));

            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("login");
            ACRA.getErrorReporter().removeCustomData("latitude");
            ACRA.getErrorReporter().removeCustomData("longitude");
            ACRA.getErrorReporter().removeCustomData("location_time");
        }
    }

    public void setUserVCard(String login, String nickname, String avatar, boolean locationEnabled) {
        try {
            // The task takes avatar before nickname, the reverse of this method's parameter order,
            // so the two must not be swapped when editing this call.
            TransactionManager.callInTransaction(getConnectionSource(), new UpdateProfileTask(this, login, avatar, nickname, locationEnabled));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("login", login);
            ACRA.getErrorReporter().putCustomData("username", nickname);
            ACRA.getErrorReporter().putCustomData("avatar_uri", avatar);
            ACRA.getErrorReporter().putCustomData("location_enabled", String.valueOf(locationEnabled));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("login");
            ACRA.getErrorReporter().removeCustomData("username");
            ACRA.getErrorReporter().removeCustomData("avatar_uri");
            ACRA.getErrorReporter().removeCustomData("location_enabled");
        }
    }

    public void setUserLastSeenTime(String from, long time) {
        try {
            TransactionManager.callInTransaction(getConnectionSource(), new SetUserLastSeenTask(this, from, time));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("from", from);
            ACRA.getErrorReporter().putCustomData("last_seen_time", String.valueOf(time));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("from");
            ACRA.getErrorReporter().removeCustomData("last_seen_time");
        }
    }

    public void saveMyAvatar(String pictureUri) {
        try {
            TransactionManager.callInTransaction(getConnectionSource(), new SetAvatarTask(this, pictureUri));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("picture_uri", pictureUri);
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("picture_uri");
        }
    }


    /**
     * Returns an empty list when the query fails, whereas getAllChatsFromDatabase and
     * getUsersInChatFromDatabase return null in that case.
     */
    private List<User> getAllUsersFromDatabase() {
        List<User> users = new ArrayList<User>();
        try {
            users = TransactionManager.callInTransaction(getConnectionSource(), new OrderedUsersQuery(this));
        } catch (SQLException e) {
            ACRA.getErrorReporter().handleException(e);
        }
        return users;
    }

    public List<User> getAllWelriLioUsersExcludingMe(String chatId) {
        Log.d("TAG1", "getAllWelriLioUsersExcludingMe");
        return mDatabaseCache.getAllUsersExcept(chatId);
    }


    private List<Chat> getAllChatsFromDatabase() {

        List<Chat> chats = null;
        try {
            chats = TransactionManager.callInTransaction(getConnectionSource(), new ChatsByTimestampQuery(this));
        } catch (SQLException e) {
            ACRA.getErrorReporter().handleException(e);
        }
        return chats;
    }

    public List<Chat> getAllChats() {
        return mDatabaseCache.getAllChats();
    }


    public List<User> getUsersInChat(String chatId) {
        return mDatabaseCache.getChatUsers(chatId);
    }

    private List<User> getUsersInChatFromDatabase(int chatId) {
        List<User> users = null;
        try {
            users = TransactionManager.callInTransaction(getConnectionSource(), new ChatUsersQuery(this, chatId));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("chat_id", String.valueOf(chatId));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("chat_id");
        }
        return users;
    }


    public String getAvatarUri(String login) {
        User user = mDatabaseCache.getUser(login);
        if (user != null)
            return user.getAvatar();
        return null;
    }

    public List<Message> getAllMessagesFromChatBy(String chatIdOrLogin, boolean isGroupChat) {
        return mDatabaseCache.getChatMessages(chatIdOrLogin, isGroupChat);
    }


    /**
     * The plain getters read the cache, while the FromDatabase variants query in a transaction and
     * let SQLException reach the caller. The boolean passed to getChat selects lookup by group id
     * (true) or by login (false).
     */
    final Chat getChatByGroupId(String groupChatId) {
        return mDatabaseCache.getChat(groupChatId, true);
    }

    final Chat getChatByGroupIdFromDatabase(String groupChatId) throws SQLException {
        return TransactionManager.callInTransaction(getConnectionSource(), new FindGroupChatQuery(this, groupChatId));
    }

    private List<Chat> getUserChats(String userLogin) {
        return mDatabaseCache.getUserChats(userLogin);
    }

    private List<Chat> getUserChatsFromDatabase(String userLogin) throws SQLException {
        return TransactionManager.callInTransaction(getConnectionSource(), new UserChatsQuery(this, userLogin));
    }

    final Chat getChatByLogin(String login) {
        return mDatabaseCache.getChat(login, false);
    }

    final Chat getChatByLoginFromDatabase(String login) throws SQLException {
        return TransactionManager.callInTransaction(getConnectionSource(), new FindPrivateChatQuery(this, login));
    }

    final boolean isFoundChatPrivate(UserInChat userInChat) {
        // A chat counts as private when its group name is null, the same test createOrGetChat
        // uses.
        return userInChat.getChat().getGroupChatName() == null;
    }

    public String getGroupChatName(String groupChatId) {
        final Chat chat = mDatabaseCache.getChat(groupChatId, true);
        if (chat != null) {
            return chat.getGroupChatName();
        }
        return null;
    }


    public User getUser(String login) {
        return mDatabaseCache.getUser(login);
    }

    public List<User> getAllGroupChatUsers(String chatId, boolean isGroupChat) {
        return mDatabaseCache.getChatUsers(chatId);
    }

    public List<User> getAllChatsUsers() {
        Log.d("TAG1", "getAllChatUsers");
        List<User> chatUsers = null;
        try {
            // Queries the database on each call rather than the cache; returns null when the query
            // fails.
            chatUsers = TransactionManager.callInTransaction(getConnectionSource(), new AllChatUsersQuery(this));
        } catch (SQLException e) {
            ACRA.getErrorReporter().handleException(e);
        }
        return chatUsers;
    }

    public void removeChat(String chatId, boolean isGroupChat) {
        try {
            // isGroupChat travels with chatId into DeleteChatTask, the same pairing used by
            // getAllMessagesFromChatBy and updateMessagesWereRead.
            TransactionManager.callInTransaction(getConnectionSource(), new DeleteChatTask(this, isGroupChat, chatId));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("chat_id", chatId);
            ACRA.getErrorReporter().putCustomData("is_group_chat", String.valueOf(isGroupChat));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("chat_id");
            ACRA.getErrorReporter().removeCustomData("is_group_chat");
        }
    }

    public void removeUserInGroupChat(String from, long time) {
        try {
            TransactionManager.callInTransaction(getConnectionSource(), new LeaveChatTask(this, from, time));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("from", from);
            ACRA.getErrorReporter().putCustomData("timestamp", String.valueOf(time));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("from");
            ACRA.getErrorReporter().removeCustomData("timestamp");
        }
    }

    public void updateMessagesWereRead(String chatId, boolean isGroupChat) {
        try {
            TransactionManager.callInTransaction(getConnectionSource(), new MarkChatMessagesReadTask(this, isGroupChat, chatId));
        } catch (SQLException e) {
            // The chatId is attached to the failure report under the key login.
            ACRA.getErrorReporter().putCustomData("login", chatId);
            ACRA.getErrorReporter().putCustomData("is_group_chat", String.valueOf(isGroupChat));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("login");
            ACRA.getErrorReporter().removeCustomData("is_group_chat");
        }
    }

    public int getUnreadMessagesCount(Chat chat) {
        int count = 0;
        try {
            // Counted in the database on every call; on failure 0 is returned, which a caller
            // cannot tell apart from no unread messages.
            count = TransactionManager.callInTransaction(getConnectionSource(), new ChatUnreadCountQuery(this, chat));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("chat", String.valueOf(chat));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("chat");
        }
        return count;
    }

    public int getAllUnreadMessages() {
        int count = 0;
        try {
            // Same fallback as getUnreadMessagesCount: a failed count reports and returns 0.
            count = TransactionManager.callInTransaction(getConnectionSource(), new TotalUnreadCountQuery(this));
        } catch (SQLException e) {
            ACRA.getErrorReporter().handleException(e);
        }
        return count;
    }


    public void updateMessageWasRead(String login, String message, String attachmentUriString, long time) {
        try {
            // The message is identified by sender login, text, attachment URI and time together;
            // the task takes the URI before the text, the reverse of this method's parameters.
            TransactionManager.callInTransaction(getConnectionSource(), new MarkMessageReadTask(this, login, attachmentUriString, message, time));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("login", login);
            ACRA.getErrorReporter().putCustomData("text", message);
            ACRA.getErrorReporter().putCustomData("attachment_uri", attachmentUriString);
            ACRA.getErrorReporter().putCustomData("timestamp", String.valueOf(time));
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("login");
            ACRA.getErrorReporter().removeCustomData("text");
            ACRA.getErrorReporter().removeCustomData("attachment_uri");
            ACRA.getErrorReporter().removeCustomData("timestamp");
        }
    }


    public void hideMessage(long id, boolean hidden) {
        // Only a message held by the cache is changed; an id the cache does not hold leaves the
        // database untouched. The cached object itself is flagged and written back, so the cache
        // and the row agree afterwards.
        final Message message = mDatabaseCache.getMessage(id);
        if (message != null) {
            message.setHidden(hidden);
            mMessageDao.update(message);
        }
    }

    public List<HiddenMessage> getHiddenMessages() {
        // HiddenMessage rows live in their own table, separate from the hidden column on message;
        // this method and addHiddenMessage touch only that table.
        return mHiddenMessageDao.queryForAll();
    }

    public void addHiddenMessage(long messageId) {
        mHiddenMessageDao.create(new HiddenMessage(messageId));
    }

    /**
     * The only synchronized method in the helper, so concurrent delivery receipts through this
     * instance are applied one at a time; the other write methods do not take this lock.
     */
    public synchronized void updateMessageConfirmationState(DeliveryReceiptEvent flag) {
        try {
            TransactionManager.callInTransaction(getConnectionSource(), new UpdateConfirmationStateTask(this, flag));
        } catch (SQLException e) {
            ACRA.getErrorReporter().putCustomData("confirmationId", "" + flag.messageId);
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("confirmationId");
        }

    }


}
