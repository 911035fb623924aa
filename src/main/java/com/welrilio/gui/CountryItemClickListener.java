package com.welrilio.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CountryItemClickListener
		implements AdapterView.OnItemClickListener {

	final ChooseCountryActivity activity;

	CountryItemClickListener (final ChooseCountryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick (final AdapterView<?> parent,
								   final View view,
								   final int position,
								   final long id) {
		final Intent data = new Intent ();

		// Add the position to the data to persist the checked country.
		data.putExtra ("ARG_COUNTRY_ID", position);
		data.putExtra (
				"ARG_COUNTRY_CODE",
				activity.adapter.getPair (position).second);
		data.putExtra (
				"ARG_COUNTRY_NAME",
				activity.adapter.getPair (position).first);
		// The caller reads the result under these three keys: index, code and name.
		activity.setResult (Activity.RESULT_OK, data);

		activity.finish ();
	}
}
