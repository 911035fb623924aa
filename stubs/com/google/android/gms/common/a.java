/* Stand-in for Play services' obfuscated ConnectionResult (com.google.android.gms.common.a), as
 * handed to the connection-failed listener. */
package com.google.android.gms.common;

/**
 * Result of a failed connection.
 */
public final class a
{
    private final int statusCode;

    public a(final int statusCode)
    {
        this.statusCode = statusCode;
    }

    @Override
    public String toString()
    {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
