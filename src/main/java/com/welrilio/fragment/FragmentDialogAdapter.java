/*
 * Row views come from the superclass using list_item_alert_dialog and are then walked recursively
 * so their text uses the conversation fragment's typeface.
 */
package com.welrilio.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrilio.R;

/**
 * Applies ConversationFragment's typeface to every TextView in each dialog row. The textViewResourceId
 * argument is ignored.
 */
final class FragmentDialogAdapter extends ArrayAdapter<String> {

    /**
     * Read on every getView call, so the fragment's typeface must be set before any row is drawn.
     */
    final ConversationFragment fragment;

    FragmentDialogAdapter(final ConversationFragment fragment, final Context context, final int textViewResourceId, final String[] objects) {
        super(context, R.layout.list_item_alert_dialog, objects);
        this.fragment = fragment;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // super.getView may hand back a recycled convertView, and the typeface is applied again
        // each time so reused rows keep it.
        View v = super.getView(position, convertView, parent);
        applyTypeface(v);
        return v;
    }

    /**
     * Depth-first walk: each ViewGroup recurses into its children in index order. Any TextView
     * leaf, including subclasses such as Button, gets the typeface, and other views are skipped.
     */
    private void applyTypeface(final View v) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(fragment.typeface);
        }
    }
}
