/* Stand-in for the Maps API's GoogleMap (com.google.android.gms.maps.GoogleMap): no map is
 * rendered. It keeps the markers, polylines and camera the app sets and hands them back, fits bounds
 * to the placeholder view's size in Web Mercator as the real map does (before the view is laid out
 * that throws IllegalStateException), calls the loaded callback once the view is laid out and the
 * marker-click listener when a marker's place is tapped. */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a map fragment.
 */
public final class GoogleMap
{
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MAX_ZOOM = 21.0f;

    /** Tap radius around a marker's anchor, in dp. */
    private static final float TAP_RADIUS = 24.0f;

    final List<Marker> markers = new ArrayList<>();

    final List<Polyline> polylines = new ArrayList<>();

    OnMapLoadedCallback loadedCallback;

    int mapType = 1;

    private OnMarkerClickListener markerClick;

    View view;

    private boolean loaded;

    private CameraPosition camera = position(new LatLng(0, 0), 2.0f);

    public CameraPosition getCameraPosition()
    {
        return camera;
    }

    /** Moves the camera at once. */
    public void moveCamera(final CameraUpdate update)
    {
        if (update.position != null)
        {
            camera = update.position;
            return;
        }
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0)
        {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                    + "Most likely, layout has not yet occured for the map view.");
        }
        final float density = view.getResources().getDisplayMetrics().density;
        final LatLngBounds bounds = update.bounds;
        final double width = (view.getWidth() - 2 * update.padding) / density;
        final double height = (view.getHeight() - 2 * update.padding) / density;
        final double spanX = worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude);
        final double spanY = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
        final double zoom = Math.min(MAX_ZOOM, Math.min(log2(width / spanX), log2(height / spanY)));
        final double centerY = (worldY(bounds.southwest.latitude) + worldY(bounds.northeast.latitude)) / 2;
        final double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY / 256))));
        camera = position(new LatLng(latitude, (bounds.southwest.longitude + bounds.northeast.longitude) / 2),
                (float) zoom);
    }

    /** Null clears the callback. Set after loading, it is called at once. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback)
    {
        loadedCallback = callback;
        if (callback != null && loaded)
        {
            new Handler(Looper.getMainLooper()).post(new MapLoadedTask(this));
        }
    }

    public Marker addMarker(final MarkerOptions options)
    {
        return new Marker(options, markers);
    }

    public Polyline addPolyline(final PolylineOptions options)
    {
        return new Polyline(options, polylines);
    }

    /** Removes every marker and polyline. */
    public void clear()
    {
        markers.clear();
        polylines.clear();
    }

    public void setMapType(final int type)
    {
        mapType = type;
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener)
    {
        markerClick = listener;
    }

    void laidOut()
    {
        if (!loaded)
        {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new MapLoadedTask(this));
        }
    }

    /** Clicks the last-added visible marker whose anchor lies within the tap radius of (x, y). */
    void tap(final float x, final float y)
    {
        final float density = view.getResources().getDisplayMetrics().density;
        final double scale = Math.pow(2, camera.zoom) * density;
        final double centerX = worldX(camera.target.longitude);
        final double centerY = worldY(camera.target.latitude);
        for (int index = markers.size() - 1; index >= 0; index--)
        {
            final Marker marker = markers.get(index);
            final double dx = (worldX(marker.getPosition().longitude) - centerX) * scale + view.getWidth() / 2.0 - x;
            final double dy = (worldY(marker.getPosition().latitude) - centerY) * scale + view.getHeight() / 2.0 - y;
            if (marker.isVisible() && Math.hypot(dx, dy) <= TAP_RADIUS * density)
            {
                if (markerClick != null)
                {
                    // The listener's result is ignored here. In the Maps API, a false result lets
                    // the default behaviour run, which moves the camera to the marker and opens
                    // its info window.
                    markerClick.onMarkerClick(marker);
                }
                return;
            }
        }
    }

    private static CameraPosition position(final LatLng target, final float zoom)
    {
        return new CameraPosition.Builder().target(target).zoom(zoom).build();
    }

    /** Web Mercator x of a longitude at zoom 0 (world 256 wide). */
    private static double worldX(final double longitude)
    {
        return (longitude + 180.0) / 360.0 * 256.0;
    }

    /** Web Mercator y of a latitude at zoom 0 (world 256 high, north at 0). */
    private static double worldY(final double latitude)
    {
        final double sin = Math.sin(Math.toRadians(Math.max(-85.05113, Math.min(85.05113, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256.0;
    }

    private static double log2(final double value)
    {
        return Math.log(value) / Math.log(2);
    }

    /**
     * Called once the map has been laid out.
     */
    public interface OnMapLoadedCallback
    {
        void onMapLoaded();
    }

    /**
     * Called when a marker is tapped.
     */
    public interface OnMarkerClickListener
    {
        /** True when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }
}
