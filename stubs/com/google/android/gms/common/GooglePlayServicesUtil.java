/* Stand-in for Play services' GooglePlayServicesUtil
 * (com.google.android.gms.common.GooglePlayServicesUtil): Play services are always available. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Availability check of Play services.
 */
public final class GooglePlayServicesUtil
{
    private GooglePlayServicesUtil()
    {
    }

    /** Always SUCCESS: the stand-ins do the work of Play services. */
    public static int isGooglePlayServicesAvailable(final Context context)
    {
        return ConnectionResult.SUCCESS;
    }

    /** No error can be resolved by the user. */
    public static boolean isUserRecoverableError(final int errorCode)
    {
        return false;
    }

    /** A plain dialog naming the error code. */
    public static Dialog getErrorDialog(final int errorCode, final Activity activity, final int requestCode)
    {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
