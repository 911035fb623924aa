/*
 * Builds the avatar dialog rows with the stock ArrayAdapter, then sets the settings fragment's
 * regular typeface on every TextView in each row. It reaches the fragment through the owning
 * AvatarClickListener.
 */
package com.welrilio.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrilio.R;

final class AvatarDialogAdapter extends ArrayAdapter<String> {

    final AvatarClickListener parent;

    AvatarDialogAdapter(final AvatarClickListener parent, final Context context, final int textViewResourceId, final String[] objects) {
        // The row layout is always list_item_alert_dialog, and the textViewResourceId argument is
        // not passed on.
        super(context, R.layout.list_item_alert_dialog, objects);
        this.parent = parent;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // The ViewGroup argument named parent hides the field here, but applyTypeface has no such
        // argument and reads the field.
        View v = super.getView(position, convertView, parent);
        applyTypeface(v);
        return v;
    }

    /**
     * Walks the row depth first: containers recurse into each child in index order, TextView
     * leaves get the typeface, and other leaves are left unchanged.
     */
    private void applyTypeface(final View v) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(parent.fragment.typeface);
        }
    }
}
