/* Stand-in for Play services' obfuscated GooglePlayServicesClient.OnConnectionFailedListener
 * (com.google.android.gms.common.d). */
package com.google.android.gms.common;

/**
 * Listener for a failed connection.
 */
public interface d
{
    /** onConnectionFailed. */
    void a(a result);
}
