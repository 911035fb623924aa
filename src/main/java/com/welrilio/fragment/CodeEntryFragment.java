/*
 * Shows the screen where the user types a verification code and passes it to the hosting activity.
 * CodeTextWatcher keeps the OK button enabled only while the field holds text. OkClickListener
 * sends the field's text to RegistrationCallbacks.verifyCode. The listener is set in onAttach and
 * cleared in onDetach, so the helper classes must check it for null.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.gui.RegistrationCallbacks;
import com.welrilio.utils.AppUtils;

public final class CodeEntryFragment extends BaseFragment {

	/**
	 * Package-private so CodeTextWatcher can toggle it and OkClickListener can read the field.
	 */
	Button okButton;

	EditText codeInput;

	private TextView verificationText;

	private TextView messagePart1;

	private TextView messagePart2;

	private TextView messageSmall;

	/**
	 * Null before onAttach and after onDetach; OkClickListener skips verifyCode while it is null.
	 */
	RegistrationCallbacks listener;

	/**
	 * One watcher instance per fragment, attached to codeInput in onViewCreated.
	 */
	private final TextWatcher textWatcher = new CodeTextWatcher(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		activity.getActionBar().setTitle(AppUtils.createStyledText(activity, getResources().getString(R.string.title_fragment_enter_code)));
		activity.getActionBar().setDisplayShowHomeEnabled(false);
		activity.getActionBar().setDisplayHomeAsUpEnabled(true);

		View view = inflater.inflate(R.layout.fragment_enter_code, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		okButton = (Button) view.findViewById(R.id.ok);
		codeInput = (EditText) view.findViewById(R.id.verification_code);
		verificationText = (TextView) view.findViewById(R.id.verification_text);
		messagePart1 = (TextView) view.findViewById(R.id.message_part_1);
		messagePart2 = (TextView) view.findViewById(R.id.message_part_2);
		messageSmall = (TextView) view.findViewById(R.id.message_small);

		// Fonts are loaded from the app's assets each time the view is created.
		Typeface regularFont = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");
		Typeface boldFont = Typeface.createFromAsset(C.getAssets(), "fonts/lato-bold.ttf");

		okButton.setTypeface(regularFont);
		codeInput.setTypeface(regularFont);
		verificationText.setTypeface(boldFont);
		messagePart1.setTypeface(regularFont);
		messagePart2.setTypeface(regularFont);
		messageSmall.setTypeface(regularFont);

		okButton.setOnClickListener(new OkClickListener(this));

		// From here on every edit re-evaluates whether OK is enabled.
		codeInput.addTextChangedListener(textWatcher);
		codeInput.setOnEditorActionListener(new CodeEditorActionListener(this));

		// Focus lands on the code field so the user can type at once.
		codeInput.requestFocus();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement RegistrationCallbacks, or attaching fails with a
		// ClassCastException.
		try {
			listener = (RegistrationCallbacks) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + " must implement RegisterActivityFragmentListerner");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference means a late click after detach calls nothing.
		listener = null;
	}
}
