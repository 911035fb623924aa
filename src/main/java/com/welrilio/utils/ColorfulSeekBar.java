/*
 * Draws the seek bar's line itself as two rectangles: the part up to the current progress in a
 * settable color, and the rest in light gray, each with its own thickness. Each constructor reads
 * both thicknesses from dimension resources and then calls initPaints. initPaints builds both
 * paints and replaces the progress drawable with one from resources. onDraw paints the two
 * rectangles first, then lets SeekBar draw its own parts on top.
 */
package com.welrilio.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.welrilio.R;

/**
 * A SeekBar which sets it progress color
 */
public class ColorfulSeekBar extends SeekBar {

    /**
     * Paints
     */
    private Paint progressPaint, trackPaint;
    /**
     * Line thickness.
     */
    private float lineThickness, rightLineThickness;

    /**
     * Constructor, {@inheritDoc}
     *
     */
    public ColorfulSeekBar(Context context) {
        super(context);
        // The thicknesses must be set before the first onDraw, which reads them on every frame.
        lineThickness = getResources().getDimension(
                R.dimen.seek_bar_line_thickness);
        rightLineThickness = getResources().getDimension(
                R.dimen.seek_bar_right_line_thickness);
        initPaints();
    }

    /**
     * Constructor, {@inheritDoc}
     *
     */
    public ColorfulSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineThickness = getResources().getDimension(
                R.dimen.seek_bar_line_thickness);
        rightLineThickness = getResources().getDimension(
                R.dimen.seek_bar_right_line_thickness);
        initPaints();
    }

    /**
     * Constructor, {@inheritDoc}
     *
     */
    public ColorfulSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineThickness = getResources().getDimension(
                R.dimen.seek_bar_line_thickness);
        rightLineThickness = getResources().getDimension(
                R.dimen.seek_bar_right_line_thickness);
        initPaints();
    }

    /**
     * Initialise paint
     */
    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setStrokeWidth(1);
        // Default progress color until setSeekColor replaces it.
        progressPaint
                .setColor(getResources().getColor(R.color.location_green));
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setStrokeWidth(1);
        trackPaint.setColor(Color.parseColor("#d0d0d0"));

        // The progress drawable is swapped here so SeekBar draws this resource instead of its own.
        setProgressDrawable(getResources().getDrawable(
                R.drawable.progress_background_transparent));
    }

    /**
     * Set seek color.
     *
     * @param seekColor
     *          color to set
     */
    public void setSeekColor(int seekColor) {
        // Only the paint changes, so invalidate is needed to schedule a redraw that shows the new
        // color.
        progressPaint.setColor(seekColor);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The large widget padding is kept clear at both ends, so the line spans the width minus
        // twice this value.
        float padding = getResources().getDimension(
                R.dimen.widget_padding_large);
        float width = getWidth() - 2 * padding;
        // Scales the inner width by progress over max. For example, an inner width of 300 with
        // progress 25 of max 100 gives 75 pixels of colored line.
        width *= (float) getProgress() / (float) getMax();
        // Both rectangles are centered on this vertical midpoint, extending half their thickness
        // above and below it.
        float y = getHeight() / 2.0F;
        canvas.drawRect(padding, y - lineThickness / 2, padding + width, y
                + lineThickness / 2, progressPaint);
        // The gray track starts where the colored part ends and runs to the right padding edge.
        canvas.drawRect(padding + width, y - rightLineThickness / 2,
                getWidth() - padding, y + rightLineThickness / 2, trackPaint);
        // Calling super last draws the thumb and other SeekBar parts above the custom rectangles.
        super.onDraw(canvas);
    }
}
