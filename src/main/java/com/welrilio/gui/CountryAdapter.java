package com.welrilio.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welrilio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the list of the country names.
 */
final class CountryAdapter
		extends BaseAdapter
		implements SectionIndexer {

	/**
	 * List of the country information.
	 */
	private final List<Pair<String, String>> countries;

	/**
	 * Typeface of the list items.
	 */
	private final Typeface typeface;

	/**
	 * Context.
	 */
	private final Context context;

	/**
	 * Sorted list of the sections.
	 */
	private final List<String> sectionLetters;

	/**
	 * First letters of the different sections.
	 */
	private final HashMap<String, Integer> sectionIndex;

	/**
	 * Array of the sections.
	 */
	private final String[] sections;

	final ChooseCountryActivity activity;

	/**
	 * Initializes the adapter.
	 *
	 * @param context       Context of the layout to be inflated.
	 * @param countryNames  Names of the countries.
	 * @param countryCodes  Phone number prefixes of the countries.
	 */
	public CountryAdapter (final ChooseCountryActivity activity,
						   final Context context,
						   final String[] countryNames,
						   final String[] countryCodes) {
		// countryCodes must have at least countryNames.length entries; a name and a code are
		// paired by index before sorting.
		this.activity = activity;
		this.context = context;

		// Combine the country names and codes.
		countries = new ArrayList<> (countryNames.length);
		for (int i = 0; i < countryNames.length; ++ i) {
			final String name = countryNames[i];
			final String code = countryCodes[i];
			countries.add (new Pair<> (name, code));
		}

		// Sort the elements.
		Collections.sort (countries, new PairComparator (this, activity));

		// Get the section indices.
		sectionIndex = new HashMap<> ();
		// Maps each first letter to its first row. This works because the list is already sorted,
		// so rows with the same letter are contiguous. For example, Albania, Algeria, Belgium
		// gives A→0 and B→2.
		for (int i = 0; i < countries.size (); i ++) {
			// Every name must be non-empty, or substring(0, 1) throws.
			final String currentLetter = countries.get (i).first.substring (0, 1);
			if (!sectionIndex.containsKey (currentLetter))
				sectionIndex.put (currentLetter, i);
		}
		// HashMap key order is undefined, so the letters are sorted here. Both sorts use String
		// order, so section positions rise with the section index.
		sectionLetters = new ArrayList<> (sectionIndex.keySet ());
		Collections.sort (sectionLetters);
		sections = sectionLetters.toArray (new String[sectionLetters.size ()]);

		// Loaded once per adapter, not once per row.
		typeface = Typeface.createFromAsset (
				activity.getAssets (),
				"fonts/lato-regular.ttf");
	}

	@Override
	public final int getCount () {
		return countries.size ();
	}

	@Override
	public final Object getItem (final int position) {
		return getPair (position);
	}

	/**
	 * Gets a country entry.
	 *
	 * @param position Absolute position in the list.
	 * @return The name and the phone number prefix.
	 */
	public final Pair<String, String> getPair (final int position) {
		return countries.get (position);
	}

	@Override
	public final long getItemId (final int position) {
		return position;
	}

	@Override
	public final View getView (final int position,
							   final View convertView,
							   final ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls to findViewById() on each row.
		final CountryViewHolder holder;

		View view = convertView;

		// A null convertView means no row can be recycled. Recycled rows already carry their
		// holder as the tag.
		if (view == null) {
			// Inflate the view if it does not exist.
			final LayoutInflater inflater = LayoutInflater.from (context);
			view = inflater.inflate (
					R.layout.list_item_country_code,
					parent,
					false);

			// Create the ViewHolder on the current View.
			holder = new CountryViewHolder (this);
			holder.nameView = (TextView) view.findViewById (R.id.country_name);
			holder.codeView = (TextView) view.findViewById (R.id.country_code);

			// Set the typeface.
			holder.nameView.setTypeface (typeface);
			holder.codeView.setTypeface (typeface);

			view.setTag (holder);
		} else {
			// Get the ViewHolder back.
			holder = (CountryViewHolder) view.getTag ();
		}

		// Set the name and the code.
		final Pair<String, String> current = getPair (position);
		holder.nameView.setText (current.first);
		// Codes are stored without a plus sign, which is added only for display, e.g. "49" becomes
		// "+49".
		holder.codeView.setText ("+" + current.second);

		return view;
	}

	@Override
	public final Object[] getSections () {
		return sections;
	}

	@Override
	public final int getPositionForSection (final int section) {
		// section must lie within 0 to sections.length - 1.
		return sectionIndex.get (sections[section]);
	}

	@Override
	public final int getSectionForPosition (final int position) {
		final String currentLetter = getPair (position).first.substring (0, 1);
		// Every first letter was registered in the constructor, so indexOf finds it.
		return sectionLetters.indexOf (currentLetter);
	}
}
