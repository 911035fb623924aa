package com.welrilio.gui;

import android.util.Pair;

import java.util.Comparator;

final class PairComparator
		implements Comparator {

	final CountryAdapter adapter;
	final ChooseCountryActivity activity;

	PairComparator (final CountryAdapter adapter,
					final ChooseCountryActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	/**
	 * Orders by name only, using case-sensitive String.compareTo. Collections.sort is stable, so
	 * equal names keep their input order.
	 */
	@Override
	public final int compare (final Object o1, final Object o2) {
		final String name1 = ((Pair<String, String>) o1).first;
		final String name2 = ((Pair<String, String>) o2).first;
		return name1.compareTo (name2);
	}
}
