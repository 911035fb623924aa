/* Stand-in for SmoothProgressBar (fr.castorflex.android.smoothprogressbar.SmoothProgressBar): a plain
 * indeterminate horizontal ProgressBar. */
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate progress bar.
 */
public class SmoothProgressBar extends ProgressBar
{
    public SmoothProgressBar(final Context context)
    {
        this(context, null);
    }

    public SmoothProgressBar(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SmoothProgressBar(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        setIndeterminate(true);
    }
}
