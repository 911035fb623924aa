package com.welrilio.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the contacts on every change with the whole current text. Clearing the field passes an
 * empty string, which restores the full list.
 */
final class ContactSearchWatcher implements TextWatcher {
    /** Parent fragment instance. */
    final ContactsFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment parent fragment.
     */
    ContactSearchWatcher(final ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // Filter the list for the typed query.
        fragment.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
