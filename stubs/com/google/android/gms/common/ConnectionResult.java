/* Stand-in for Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult):
 * the SUCCESS code, and the result handed to the connection-failed listener. */
package com.google.android.gms.common;

/**
 * Result codes of a Play services check, and the result of a failed connection.
 */
public final class ConnectionResult
{
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(final int statusCode)
    {
        this.statusCode = statusCode;
    }

    @Override
    public String toString()
    {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
