/*
 * Applies an own-position event on the UI thread. It moves both own markers, recomputes their
 * visibility, and rebuilds every user marker so distances and lines start from the new point.
 * Nothing happens until addMyLocationMarker has created the own pair.
 */
package com.welrilio.fragment;

import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welrilio.AppPreferences;
import com.welrilio.communication.message.LocationUpdateEvent;
import com.welrilio.model.User;

import java.util.Map;

final class LocationUpdateTask implements Runnable
{
	final LocationUpdateEvent event;
	final ChatMapFragment fragment;

	LocationUpdateTask(final ChatMapFragment fragment, final LocationUpdateEvent event)
	{
		this.fragment = fragment;
		this.event = event;
	}

	@Override
	public void run()
	{
		if (fragment.myLocationMarkers != null)
		{
			LatLng newPos = new LatLng(event.latitude, event.longitude);

			// An unchanged position skips all redraws, but a pending fit is still retried below.
			if (!newPos.equals(fragment.myLocationMarkers.first.getPosition()))
			{
				fragment.myLocationMarkers.first.setPosition(newPos);
				fragment.myLocationMarkers.second.setPosition(newPos);
				// Same rule as in addMyLocationMarker: a position of (0,0), or location turned
				// off, hides both own markers.
				fragment.myLocationMarkers.first.setVisible((newPos.latitude != 0 || newPos.longitude != 0) && AppPreferences.isLocationEnabled());
				fragment.myLocationMarkers.second.setVisible((newPos.latitude != 0 || newPos.longitude != 0) && AppPreferences.isLocationEnabled());

				// re-create the user markers so their distances follow the new own position
				for (Map.Entry<User, Pair<Marker, Marker>> markerEntry : fragment.userMarkers.entrySet())
				{
					markerEntry.getValue().first.remove();
					markerEntry.getValue().second.remove();

					fragment.addUserMarker(markerEntry.getKey());
				}
			}

			if (fragment.boundsPending) fragment.zoomToFitMarkers();
		}
	}
}
