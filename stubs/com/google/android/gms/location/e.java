/* Stand-in for Play services' obfuscated LocationClient (com.google.android.gms.location.e): hands
 * location requests on to the framework's android.location.LocationManager. Field a is the inner
 * client the app connects and disconnects. */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

/**
 * Location client: connect through a, then request updates.
 */
public final class e
{
    public final Client a;

    public e(final Context context, final c connectionCallbacks, final d connectionFailedListener)
    {
        a = new Client(context, connectionCallbacks);
    }

    /**
     * requestLocationUpdates(request, listener): high-accuracy requests use the GPS provider,
     * others the network provider, at the request's interval and smallest displacement.
     */
    public void a(final LocationRequest request, final f listener)
    {
        a.request(request, listener);
    }
}
