package com.welrilio.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupNameWatcher implements TextWatcher {

    /** Parent fragment instance. */
    final CreateGroupFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment parent fragment.
     */
    GroupNameWatcher(final CreateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The menu item exists only once the options menu was created.
        if (fragment.createMenuItem != null) {
            // Rechecked on every edit. Validity also depends on the number of checked users, which
            // UserCheckClickListener rechecks on its side.
            fragment.createMenuItem.setEnabled(fragment.isValidGroup(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
