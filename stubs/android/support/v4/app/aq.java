/*
 * Stand-in for the obfuscated NotificationCompat.Builder (android.support.v4.app.aq): fields w (the
 * notification whose icon, flags and defaults the code writes), b title, c text, d content intent;
 * al.a().a(builder) builds it.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class aq {

    public Notification w = new Notification();
    public CharSequence b;
    public CharSequence c;
    public PendingIntent d;

    final Context context;
    ap style;

    public aq(final Context context) {
        this.context = context;
    }

    /** setStyle. */
    public aq a(final ap style) {
        this.style = style;
        return this;
    }
}
