package com.welrilio.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupSearchWatcher implements TextWatcher {

    /** Parent fragment instance. */
    final CreateGroupFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment parent fragment.
     */
    GroupSearchWatcher(final CreateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // userAdapter must exist, which holds from onViewCreated on. An empty query matches
        // every user and restores the full list.
        fragment.userAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
