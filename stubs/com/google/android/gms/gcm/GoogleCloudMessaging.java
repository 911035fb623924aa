/* Stand-in for Play services' GoogleCloudMessaging (com.google.android.gms.gcm.GoogleCloudMessaging):
 * register makes the registration token on the device, keeps it in the app's own preferences and
 * hands it to the app as the REGISTRATION broadcast its GCM receiver is declared for. Pushes reach
 * the app the same way, as com.google.android.c2dm.intent.RECEIVE broadcasts. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Registers the app for push messages.
 */
public final class GoogleCloudMessaging
{
    private static final String PREFERENCES = "com.google.android.gms.gcm";

    private final Context context;

    private GoogleCloudMessaging(final Context context)
    {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(final Context context)
    {
        // Makes a new object on each call, where the library returns one shared instance. The
        // token still matches across calls because it lives in preferences.
        return new GoogleCloudMessaging(context);
    }

    /**
     * Gives the device's registration token for the senders, the same one on every call.
     */
    public String register(final String... senderIds) throws IOException
    {
        if (senderIds == null || senderIds.length == 0)
        {
            throw new IllegalArgumentException("No senderIds");
        }
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null)
        {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).commit();
        }
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(context.getPackageName()).putExtra("registration_id", token));
        return token;
    }
}
