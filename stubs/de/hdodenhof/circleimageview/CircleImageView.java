/* Stand-in for CircleImageView (de.hdodenhof.circleimageview.CircleImageView): a plain ImageView
 * that keeps its border colour. */
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view with a border colour.
 */
public class CircleImageView extends ImageView
{
    private int borderColor;

    public CircleImageView(final Context context)
    {
        super(context);
    }

    public CircleImageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setBorderColor(final int borderColor)
    {
        if (borderColor != this.borderColor)
        {
            this.borderColor = borderColor;
            invalidate();
        }
    }
}
