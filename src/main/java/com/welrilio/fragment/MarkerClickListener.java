package com.welrilio.fragment;

import android.util.Pair;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.welrilio.model.User;

import java.util.Map;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener
{
	final ChatMapFragment fragment;

	MarkerClickListener(final ChatMapFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Only pins and titles of other users match, never the own markers. True is returned only on a
	 * match, even when activityListener is null.
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// clicks open the user only in group chats or on the own map
		if (fragment.isGroupChat || fragment.isSelfOnly)
		{
			for (Map.Entry<User, Pair<Marker, Marker>> markerEntry : fragment.userMarkers.entrySet())
			{
				// user marker pin or title clicked
				if (markerEntry.getValue().first.equals(marker) || markerEntry.getValue().second.equals(marker))
				{
					if (fragment.activityListener != null) fragment.activityListener.showUser(markerEntry.getKey());

					return true;
				}
			}
		}

		return false;
	}
}
