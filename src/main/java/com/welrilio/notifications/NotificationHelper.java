package com.welrilio.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.al;
import android.support.v4.app.ap;
import android.support.v4.app.aq;

import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.gui.MainActivity;

/**
 * Notifications are keyed by login.hashCode(), so each login has at most one, and a new message
 * replaces the previous one. Logins with equal hashes share a slot.
 */
public final class NotificationHelper {

    /**
     * login must not be null, because it is hashed for both the notification ID and the request
     * code.
     */
    public static void showChatNotification(final String message, final String login, final String username, final boolean isGroupChat) {
        
        final Context context = WelriLioApplication.getInstance();
        
        // Get the notification manager service.
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        final aq mBuilder = new aq(context);
        
        // Dismiss the notification once the user taps it.
        mBuilder.w.flags |= Notification.FLAG_AUTO_CANCEL;
        // Set the application name for the content title.
        mBuilder.b = context.getResources().getString(R.string.app_name);
        
        mBuilder.w.defaults = Notification.DEFAULT_ALL;   // Use system default sound, vibration and lights.
        // Activate LED (if available).
        mBuilder.w.flags |= Notification.FLAG_SHOW_LIGHTS;
        mBuilder.w.icon = R.drawable.ic_notification;
        
        ap bigStyle = new ap();
        // Set the message's content to read more than one line.
        bigStyle.a = message;
        
        // Set the Notification text that will show up in the Intent Dialog. 
        final aq styledBuilder = mBuilder.a(bigStyle);
        styledBuilder.c = message;
        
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
        styledBuilder.d = PendingIntent.getActivity(context, login.hashCode(), notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        
        // Send the notification to the notification manager service.
        nm.notify(login.hashCode(), al.a().a(styledBuilder));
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
