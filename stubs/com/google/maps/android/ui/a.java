/* Stand-in for android-maps-utils' obfuscated IconGenerator (com.google.maps.android.ui.a): draws its
 * content view, over its background, into a bitmap. a(Drawable) = setBackground,
 * a(View) = setContentView, a() = makeIcon. */
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Makes marker icons from a view.
 */
public final class a
{
    private Drawable background;

    private View contentView;

    public a(final Context context)
    {
    }

    /** setBackground(drawable); null for none. */
    public void a(final Drawable background)
    {
        this.background = background;
    }

    /** setContentView(view). */
    public void a(final View contentView)
    {
        this.contentView = contentView;
    }

    /** makeIcon(): the content view at its wanted size, at least 1 x 1. */
    public Bitmap a()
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
