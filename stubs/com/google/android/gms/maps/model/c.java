/* Stand-in for the Maps API's obfuscated CameraPosition.Builder (com.google.android.gms.maps.model.c):
 * fields a target, b zoom; a() = build. */
package com.google.android.gms.maps.model;

/**
 * Builds a camera position.
 */
public final class c
{
    public LatLng a;

    public float b;

    /** build(). */
    public CameraPosition a()
    {
        return new CameraPosition(a, b);
    }
}
