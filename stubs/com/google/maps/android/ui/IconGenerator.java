/* Stand-in for android-maps-utils' IconGenerator (com.google.maps.android.ui.IconGenerator): draws its
 * content view, over its background, into a bitmap. */
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Makes marker icons from a view.
 */
public final class IconGenerator
{
    private Drawable background;

    private View contentView;

    /**
     * The context is ignored, and no default speech-bubble background or container is made as
     * android-maps-utils does, so only a background that is set gets drawn.
     */
    public IconGenerator(final Context context)
    {
    }

    /** Null for none. */
    public void setBackground(final Drawable background)
    {
        this.background = background;
    }

    public void setContentView(final View contentView)
    {
        this.contentView = contentView;
    }

    /** The content view at its wanted size, at least 1 x 1. */
    public Bitmap makeIcon()
    {
        final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(unspecified, unspecified);
        final int width = Math.max(1, contentView.getMeasuredWidth());
        final int height = Math.max(1, contentView.getMeasuredHeight());
        contentView.layout(0, 0, width, height);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        if (background != null)
        {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        contentView.draw(canvas);
        return bitmap;
    }
}
