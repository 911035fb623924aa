/* Stand-in for the obfuscated NotificationCompat.BigTextStyle (android.support.v4.app.ap): field a = the big text. */
package android.support.v4.app;

public class ap {

    public CharSequence a;
}
