/* Stand-in for the Maps API's obfuscated GoogleMap (com.google.android.gms.maps.c): no map is
 * rendered. It keeps the markers, polylines and camera the app sets and hands them back, fits bounds
 * to the placeholder view's size in Web Mercator as the real map does (before the view is laid out
 * that throws IllegalStateException), calls the loaded callback once the view is laid out and the
 * marker-click listener when a marker's place is tapped. Field a is the delegate the app calls
 * directly (map type, marker-click listener). */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.j;
import com.google.android.gms.maps.model.m;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a map fragment.
 */
public final class c
{
    private static final float MAX_ZOOM = 21.0f;

    /** Tap radius around a marker's anchor, in dp. */
    private static final float TAP_RADIUS = 24.0f;

    public final Delegate a = new Delegate();

    final List<j> markers = new ArrayList<>();

    final List<m> polylines = new ArrayList<>();

    f loadedCallback;

    View view;

    private boolean loaded;

    private CameraPosition camera = position(new LatLng(0, 0), 2.0f);

    /** getCameraPosition(). */
    public CameraPosition a()
    {
        return camera;
    }

    /** moveCamera(update), at once. */
    public void a(final a update)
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
        final double spanX = worldX(bounds.northeast.c) - worldX(bounds.southwest.c);
        final double spanY = worldY(bounds.southwest.b) - worldY(bounds.northeast.b);
        final double zoom = Math.min(MAX_ZOOM, Math.min(log2(width / spanX), log2(height / spanY)));
        final double centerY = (worldY(bounds.southwest.b) + worldY(bounds.northeast.b)) / 2;
        final double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY / 256))));
        camera = position(new LatLng(latitude, (bounds.southwest.c + bounds.northeast.c) / 2), (float) zoom);
    }

    /** setOnMapLoadedCallback(callback); null clears it. Set after loading, it is called at once. */
    public void a(final f callback)
    {
        loadedCallback = callback;
        if (callback != null && loaded)
        {
            new Handler(Looper.getMainLooper()).post(new MapLoadedTask(this));
        }
    }

    /** addMarker(options). */
    public j a(final MarkerOptions options)
    {
        return new j(options, markers);
    }

    /** addPolyline(options). */
    public m a(final PolylineOptions options)
    {
        return new m(options, polylines);
    }

    /** clear(): removes every marker and polyline. */
    public void b()
    {
        markers.clear();
        polylines.clear();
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
        final double scale = Math.pow(2, camera.c) * density;
        final double centerX = worldX(camera.b.c);
        final double centerY = worldY(camera.b.b);
        for (int index = markers.size() - 1; index >= 0; index--)
        {
            final j marker = markers.get(index);
            final double dx = (worldX(marker.b().c) - centerX) * scale + view.getWidth() / 2.0 - x;
            final double dy = (worldY(marker.b().b) - centerY) * scale + view.getHeight() / 2.0 - y;
            if (marker.c() && Math.hypot(dx, dy) <= TAP_RADIUS * density)
            {
                if (a.markerClick != null)
                {
                    a.markerClick.click(marker);
                }
                return;
            }
        }
    }

    private static CameraPosition position(final LatLng target, final float zoom)
    {
        final com.google.android.gms.maps.model.c builder = new com.google.android.gms.maps.model.c();
        builder.a = target;
        builder.b = zoom;
        return builder.a();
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
     * The map's delegate, as the app calls it.
     */
    public static final class Delegate
    {
        int mapType = 1;

        d markerClick;

        Delegate()
        {
        }

        /** setMapType(type). */
        public void a(final int type) throws RemoteException
        {
            mapType = type;
        }

        /** setOnMarkerClickListener(listener). */
        public void a(final d listener) throws RemoteException
        {
            markerClick = listener;
        }
    }
}
