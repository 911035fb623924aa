/*
 * Lists countries from two parallel resource arrays, names and codes, through CountryAdapter;
 * clicks on a row go to CountryItemClickListener.
 */
package com.welrilio.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.welrilio.R;

public class ChooseCountryActivity extends Activity {

	private ListView countryList;
	
	CountryAdapter adapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_choose_country);

        // This result is what the caller gets unless it is replaced later, so leaving without a
        // choice reports canceled.
        setResult(RESULT_CANCELED);

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);

		countryList = (ListView) findViewById(android.R.id.list);

		// Both arrays go to the adapter together, so entry i of the names matches entry i of the
		// codes.
		final String[] countriesNames = getResources().getStringArray(R.array.country_names);
		final String[] countriesCodes = getResources().getStringArray(R.array.country_codes);

        adapter = new CountryAdapter(this, this, countriesNames, countriesCodes);

		countryList.setAdapter(adapter);

        if (getIntent().getExtras() != null) {
            // Preselect the given country only when extras were passed
            int position = getIntent().getIntExtra("ARG_COUNTRY_ID", 0);

            countryList.setSelection(position);
        }

		countryList.setOnItemClickListener(new CountryItemClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
