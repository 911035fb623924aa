/* Stand-in for Play services' obfuscated GooglePlayServicesClient.ConnectionCallbacks
 * (com.google.android.gms.common.c): o_() = onConnected, u_() = onDisconnected. */
package com.google.android.gms.common;

/**
 * Connection callbacks of a Play services client.
 */
public interface c
{
    /** onConnected. */
    void o_();

    /** onDisconnected. */
    void u_();
}
