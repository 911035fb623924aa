/*
 * Shows a non-cancelable message dialog whose type, title and message come from an arguments
 * bundle set by one of two factories. onCreateDialog reads them back, styles every view with one
 * typeface, and gives the OK button an ErrorOkListener that carries the type. The listener field
 * is taken from the host activity in onAttach when the host implements DialogListener, and cleared
 * in onDetach. A click therefore reaches the host only while the dialog is attached.
 */
package com.welrilio.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrilio.R;

public final class ErrorDialog extends DialogFragment {
    /**
     * Stays null when the host activity does not implement DialogListener; ErrorOkListener checks
     * for that before calling it.
     */
    DialogListener listener;
	
	public static ErrorDialog newInstance(DialogType type, int resTitleId, int resMessageId) {

        Bundle data = new Bundle();
        data.putString("type", type.toString());
        data.putInt("title", resTitleId);
        data.putInt("message", resMessageId);

        ErrorDialog dialog = new ErrorDialog();
        dialog.setArguments(data);

        return dialog;
	}
	
	/**
	 * Same as the three-argument factory, with the type fixed to DIALOG_TYPE_ERROR.
	 */
	public static ErrorDialog newInstance(int resTitleId, int resMessageId) {

        Bundle data = new Bundle();
        data.putString("type", DialogType.DIALOG_TYPE_ERROR.toString());
        data.putInt("title", resTitleId);
        data.putInt("message", resMessageId);
		
		ErrorDialog dialog = new ErrorDialog();
		dialog.setArguments(data);

        return dialog;
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Back presses and outside touches cannot close the dialog, so it stays until some code
    	// dismisses it.
    	setCancelable(false);
    }

    @SuppressLint("InflateParams")
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Typeface contentTextTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato-regular.ttf");
        
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_error_message, null);

        Button ok = (Button) view.findViewById(R.id.ok);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);

        title.setTypeface(contentTextTypeface);
        message.setTypeface(contentTextTypeface);
        ok.setTypeface(contentTextTypeface);

        title.setText(getArguments().getInt("title"));
        message.setText(getArguments().getInt("message"));

        // The type was stored by name, so valueOf restores the constant; a missing or unknown name
        // would throw here.
        final DialogType mType = DialogType.valueOf(getArguments().getString("type"));
        ok.setOnClickListener(new ErrorOkListener(this, mType));

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
        	.create();
        // Zero spacing on all four sides lets the custom layout fill the dialog with no default
        // padding.
        dialog.setView(view, 0, 0, 0, 0);

        return dialog;
    }
    
    @Override
    public final void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	try {
            listener = (DialogListener) activity;
    	} catch (ClassCastException ccEx) {
    		// Ignored: the host activity need not implement DialogListener
    	}
    }

    @Override
    public final void onDetach() {
    	super.onDetach();
    	
    	listener = null;
    }

}
