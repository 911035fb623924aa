package com.welrilio.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.gui.MainActivity;

/**
 * Notifications are keyed by login.hashCode(), so each login has at most one, and a new message
 * replaces the previous one. Logins with equal hashes share a slot.
 */
public final class NotificationHelper {

    /**
     * The channel the chat notifications are posted on.
     */
    private static final String CHANNEL_ID = "messages";

    /**
     * login must not be null, because it is hashed for both the notification ID and the request
     * code.
     */
    public static void showChatNotification(final String message, final String login, final String username, final boolean isGroupChat) {
        
        final Context context = WelriLioApplication.getInstance();
        
        // Get the notification manager service.
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        final Notification.Builder mBuilder = new Notification.Builder(context, CHANNEL_ID);
        
        // Dismiss the notification once the user taps it.
        mBuilder.setAutoCancel(true);
        // Set the application name for the content title.
        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        
        mBuilder.setDefaults(Notification.DEFAULT_ALL);   // Use system default sound, vibration and lights (LED too, if available).
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        
        Notification.BigTextStyle bigStyle = new Notification.BigTextStyle();
        // Set the message's content to read more than one line.
        bigStyle.bigText(message);
        
        // Set the Notification text that will show up in the Intent Dialog. 
        mBuilder.setStyle(bigStyle);
        mBuilder.setContentText(message);
        
        // The extras tell MainActivity which chat to open. The PendingIntent uses the login hash
        // as its request code, so each login keeps its own extras. FLAG_ONE_SHOT lets it fire only
        // once.
        final Intent notificationIntent = new Intent(context, MainActivity.class);
        
        notificationIntent.putExtra("ARG_LOGIN", login);
        notificationIntent.putExtra("ARG_USERNAME", username);
        notificationIntent.putExtra("ARG_GROUP_CHAT", isGroupChat);
        notificationIntent.setAction("com.welrilio.ACTION_START_CHAT");
        
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity receives the intent in
        // onNewIntent instead of a new instance being created.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Set the Intent that fires when the user taps this notification
        mBuilder.setContentIntent(PendingIntent.getActivity(context, login.hashCode(), notificationIntent, PendingIntent.FLAG_ONE_SHOT));
        
        // Send the notification to the notification manager service.
        nm.notify(login.hashCode(), mBuilder.build());
    }

    /**
     * Must hash the login the same way showChatNotification does to reach the same ID. Null or
     * blank logins are ignored.
     */
    public static void cancelNotification(final String login) {
        // Ignore invalid logins.
        if (login != null && !login.trim().isEmpty()) {
            // Get the notification manager service.
            NotificationManager nm = (NotificationManager) WelriLioApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancel the notification.
            nm.cancel(login.hashCode());
        }
    }

}
