/* Stand-in for Play services' GoogleCloudMessaging (com.google.android.gms.gcm.GoogleCloudMessaging),
 * the real-named face of the obfuscated com.google.android.gms.b.a that does the work. */
package com.google.android.gms.gcm;

import android.content.Context;

/**
 * Google Cloud Messaging client.
 */
public final class GoogleCloudMessaging extends com.google.android.gms.b.a
{
    private GoogleCloudMessaging(final Context context)
    {
        super(context);
    }

    public static GoogleCloudMessaging getInstance(final Context context)
    {
        return new GoogleCloudMessaging(context);
    }
}
