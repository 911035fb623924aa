/*
 * Takes a photo with the system camera. startCapture launches the capture intent with an output
 * file, and getCaptureOutput rebuilds the same path so the caller can find the photo when the
 * result comes back.
 */
package com.welrilio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Starts the camera with a fixed output file and finds that file again when the result comes
 * back. A null name means the default file.
 */
public final class ImageCapture {

    /** Asks the camera to write its photo into the output file; the result goes to the fragment. */
    public static void startCapture(final int requestCode, final Fragment fragment, final String name) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCaptureOutput(fragment.C, name)));
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The file the camera writes for this name. */
    public static File getCaptureOutput(final Context context, final String name) {
        // The file lives in the app's external cache directory, so two captures with the same name
        // overwrite each other; for example, a null name always gives capture.jpg in that
        // directory.
        return new File(context.getExternalCacheDir(), name == null ? "capture.jpg" : name);
    }
}
