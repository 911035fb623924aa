/* Part of the stand-in for Universal Image Loader (com.d.a.b): passes the real ImageLoadingListener
 * events on to the app's obfuscated listener com.d.a.b.a.e. */
package com.d.a.b;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.a.e;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Real loading listener that calls the app's listener on failure and completion.
 */
final class LoadingListenerBridge implements ImageLoadingListener
{
    private final e listener;

    LoadingListenerBridge(final e listener)
    {
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view)
    {
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
    {
        listener.a();
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
    {
        listener.a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view)
    {
    }
}
