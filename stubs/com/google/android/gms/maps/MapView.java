/* Part of the stand-in for the Maps API's SupportMapFragment (com.google.android.gms.maps.SupportMapFragment): the plain
 * placeholder shown instead of a rendered map. It tells the map when it is laid out and passes taps on
 * to it, so a tap on a marker's place clicks the marker. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain grey view in the map's place.
 */
final class MapView extends View
{
    private final GoogleMap map;

    MapView(final Context context, final GoogleMap map)
    {
        super(context);
        this.map = map;
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top)
        {
            map.laidOut();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
        {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
