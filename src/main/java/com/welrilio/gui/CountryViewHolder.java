package com.welrilio.gui;

import android.widget.TextView;

/**
 * Keeps references to child views in order to avoid unnecessary calls to
 * findViewById().
 */
final class CountryViewHolder {

	public TextView nameView;
	public TextView codeView;

	final CountryAdapter adapter;

	/**
	 * Stored as the row view's tag. getView sets both views right after construction.
	 */
	CountryViewHolder (final CountryAdapter adapter) {
		this.adapter = adapter;
	}
}
