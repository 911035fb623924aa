/*
 * Geocodes a place name off the main thread and fits the map fragment's camera to the result's
 * viewport. doInBackground hands the first parameter to geocode, which asks for at most one match
 * and returns it, or reports the failure through ACRA and returns null. onPostExecute runs on the
 * UI thread and moves the camera only when the address is non-null and the fragment's
 * boundsPending flag is set.
 */
package com.welrilio.fragment;

import android.os.AsyncTask;

import com.bricolsoftconsulting.geocoderplus.Address;
import com.bricolsoftconsulting.geocoderplus.Geocoder;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;

final class GeocodeTask extends AsyncTask {
	final ChatMapFragment fragment;

	GeocodeTask(ChatMapFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return geocode((String) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Address address = (Address) result;
		if ((address != null) && (this.fragment.boundsPending)) {
			LatLng northEast = new LatLng(address.getViewPort().getNorthEast()
					.getLatitude(), address.getViewPort().getNorthEast().getLongitude());
			LatLng southWest = new LatLng(address.getViewPort().getSouthWest()
					.getLatitude(), address.getViewPort().getSouthWest().getLongitude());
			// The two viewport corners are enough for the builder to produce bounds that span
			// both.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(northEast);
			builder.include(southWest);
			this.fragment.moveCamera(builder.build());
		}
	}

	private static Address geocode(String... params) {
		try {
			boolean isNull = true;
			Geocoder geocoder = new Geocoder(Locale.getDefault());
			geocoder.setUseRegionBias(false);
			List<Address> addresses = geocoder.getFromLocationName(params[0], 1);
			if ((addresses != null) && (!addresses.isEmpty())) {
				return addresses.get(0);
			}
			// A null or empty result is reported with the query and the locale, then falls through
			// to return null, just as a caught exception does.
			ACRA.getErrorReporter().handleException(new IllegalStateException(
					new StringBuilder("Country not found by geocoder: ")
					.append(params[0])
					.append(", locale: ")
					.append(geocoder.getLocale().toString())
					.append(", addresses == null: ")
					.append(addresses != null ? false : isNull)
					.append(", isAddressesEmpty: ")
					.append(addresses != null ? Boolean.valueOf(addresses
							.isEmpty()) : "").toString()));
		}
		catch (IOException | IllegalArgumentException e) {
			ACRA.getErrorReporter().handleException(e);
		}
		return null;
	}
}
