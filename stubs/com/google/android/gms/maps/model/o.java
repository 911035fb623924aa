/* Stand-in for the Maps API's obfuscated RuntimeRemoteException (com.google.android.gms.maps.model.o). */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

/**
 * A RemoteException rethrown unchecked.
 */
public final class o extends RuntimeException
{
    public o(final RemoteException cause)
    {
        super(cause);
    }
}
