package com.welrilio.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrilio.R;

/**
 * Adapter that applies the conversation typeface to the options dialog
 */
final class TypefaceArrayAdapter extends ArrayAdapter<String> {

    /**
     * Outer class instance
     */
    final ConversationFragment owner;

    /**
     * Constructor
     *
     * @param owner    outer class instance
     * @param context  the fragment context
     * @param resource unused layout ID
     * @param items    the array of menu option names
     */
    TypefaceArrayAdapter(final ConversationFragment owner,
                         final Context context,
                         final int resource,
                         final String[] items) {
        // The resource argument is ignored; rows always use list_item_alert_dialog.
        super(context, R.layout.list_item_alert_dialog, items);
        this.owner = owner;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Applied on every call, recycled rows included, so a reused row never keeps another font.
        View view = super.getView(position, convertView, parent);
        applyTypeface(view);
        return view;
    }

    /**
     * Helper method that applies typeface to any text view
     *
     * @param view the text view
     */
    private void applyTypeface(final View view) {
        // Recurses into nested groups down to text views; other leaves are untouched.
        // owner.typeface is read at bind time, so it must be set before the dialog is shown.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View item = viewGroup.getChildAt(i);
                applyTypeface(item);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(owner.typeface);
        }
    }
}
