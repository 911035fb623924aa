/* Stand-in for the obfuscated NotificationCompat (android.support.v4.app.al): a() gives the builder that turns an aq into a framework Notification. */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class al {

    private static final Impl IMPL = new Impl();
    private static final String CHANNEL = "messages";

    private al() {
    }

    public static Impl a() {
        return IMPL;
    }

    /** NotificationCompatImpl. */
    public static final class Impl {

        /** build: the builder's fields onto a framework Notification.Builder. */
        public Notification a(final aq builder) {
            builder.context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            final Notification.Builder framework = new Notification.Builder(builder.context, CHANNEL)
                    .setSmallIcon(builder.w.icon)
                    .setContentTitle(builder.b)
                    .setContentText(builder.c)
                    .setContentIntent(builder.d);
            if (builder.style != null) {
                framework.setStyle(new Notification.BigTextStyle().bigText(builder.style.a));
            }
            final Notification notification = framework.build();
            notification.flags |= builder.w.flags;
            notification.defaults = builder.w.defaults;
            return notification;
        }
    }
}
