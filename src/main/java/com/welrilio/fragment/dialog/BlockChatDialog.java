/*
 * Shows a confirmation dialog built from an inflated layout with a message and two buttons. The
 * caller's click listener from newInstance goes on the OK button. The cancel button gets a
 * BlockCancelListener that dismisses the fragment. onCreateDialog must run before either button
 * can be clicked, because it sets the fragment field that the cancel listener reads.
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

public final class BlockChatDialog extends DialogFragment {

	private View.OnClickListener okListener;

    /**
     * Self-reference set in onCreateDialog and read by BlockCancelListener to dismiss, so it is
     * null until the dialog is first built.
     */
    DialogFragment fragment;

	/**
	 * The listener lives only in this field. A dialog the system rebuilds has none, and closes.
	 */
	public static BlockChatDialog newInstance(View.OnClickListener okListener) {
        BlockChatDialog dialog = new BlockChatDialog();
        dialog.okListener = okListener;
        return dialog;
	}

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        fragment = this;
        // Rebuilt by the system (after a rotation, say) without the caller's listener, the dialog
        // could not block: it is closed, and the user opens it again.
        if (okListener == null) {
            dismissAllowingStateLoss();
        }

        // Both typefaces are loaded from the app's assets each time the dialog is built: bold for
        // the message, light for the buttons.
        Typeface tfLatoBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato-bold.ttf");
        Typeface tfContentText = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato-light.ttf");

        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_block_chat, null);

        TextView message = (TextView) content.findViewById(R.id.message);
        Button okButton = (Button) content.findViewById(R.id.ok);
        Button cancelButton = (Button) content.findViewById(R.id.cancel);

        okButton.setOnClickListener(okListener);

        cancelButton.setOnClickListener(new BlockCancelListener(this));

        message.setTypeface(tfLatoBold);
        okButton.setTypeface(tfContentText);
        cancelButton.setTypeface(tfContentText);

        return new AlertDialog.Builder(getActivity())
        	.setView(content)
            .create();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A color of 0 is fully transparent, so the window draws no background behind the inflated
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
