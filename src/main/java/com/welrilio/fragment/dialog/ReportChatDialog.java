/*
 * Shows a notice dialog from an inflated layout with one message and an OK button. The OK button
 * ends up with a ReportOkListener, which dismisses through the fragment field set at the start of
 * onCreateDialog. onCreateView clears the window background the same way BlockChatDialog does.
 */
package com.welrilio.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrilio.R;

public final class ReportChatDialog extends DialogFragment {

	private View.OnClickListener okListener;

    /**
     * Set to this in onCreateDialog and read by ReportOkListener to dismiss.
     */
    DialogFragment fragment;

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        fragment = this;

        Typeface tfLatoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato-bold.ttf");
        Typeface tfContentText = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato-light.ttf");

        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_report_chat, null);

        TextView message = (TextView) content.findViewById(R.id.message);
        Button okButton = (Button) content.findViewById(R.id.ok);

        okButton.setOnClickListener(okListener);

        message.setTypeface(tfLatoBold);
        okButton.setTypeface(tfContentText);

        // A view keeps only one click listener, so this replaces the one set above, and a click
        // now dismisses the dialog.
        okButton.setOnClickListener(new ReportOkListener(this));

        return new AlertDialog.Builder(getActivity())
        	.setView(content)
            .create();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
