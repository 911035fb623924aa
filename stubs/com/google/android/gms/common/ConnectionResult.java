/* Stand-in for Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult):
 * only the SUCCESS code. */
package com.google.android.gms.common;

/**
 * Result codes of a Play services check.
 */
public final class ConnectionResult
{
    public static final int SUCCESS = 0;

    private ConnectionResult()
    {
    }
}
