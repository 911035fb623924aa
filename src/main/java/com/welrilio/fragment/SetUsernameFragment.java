/*
 * Registration step where the user types a username. onViewCreated binds the field, label and OK
 * button, sets the font, and routes both the OK click and the keyboard's Done action to
 * submitUsername, while a text watcher controls whether OK is enabled. submitUsername trims the
 * text and, if AppUtils.isValidName accepts it, stores it in AppPreferences, hides the keyboard
 * and passes it to the RegistrationCallbacks host; otherwise it shows an error dialog.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrilio.AppPreferences;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;
import com.welrilio.gui.RegistrationCallbacks;
import com.welrilio.utils.AppUtils;

public final class SetUsernameFragment extends BaseFragment {
	RegistrationCallbacks listener;
	EditText usernameField;
	private TextView usernameLabel;
	Button okButton;
	private final TextWatcher usernameWatcher = new UsernameTextWatcher(this);

	void submitUsername() {
		// Does nothing while detached, since onDetach clears listener.
		if ((this.listener != null) && (this.usernameField.getText() != null)) {
			String username = this.usernameField.getText().toString().trim();
			// Writing the trimmed value back keeps the field and the saved value equal, so " abc "
			// becomes "abc"; this also fires the text watcher.
			this.usernameField.setText(username);
			if (AppUtils.isValidName(username)) {
				AppPreferences.setUsername(username);
				((InputMethodManager) this.C.getSystemService("input_method"))
						.hideSoftInputFromWindow(this.usernameField.getWindowToken(), 0);
				// Reads the field again after setText, so the host gets the trimmed text that was
				// validated and saved.
				this.listener.saveUsername(this.usernameField.getText().toString());
			} else {
				// An invalid name stays in the field and an info dialog explains the error
				// instead.
				ErrorDialog.newInstance(
								DialogType.DIALOG_TYPE_INFO,
								R.string.dialog_error_username_title,
								R.string.dialog_error_username_message).show(
								getFragmentManager(), "dialog");
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity host = getActivity();
		host.getActionBar().setTitle(
				AppUtils.createStyledText(host, getResources().getString(R.string.title_fragment_set_username)));
		host.getActionBar().setDisplayShowHomeEnabled(false);
		host.getActionBar().setDisplayHomeAsUpEnabled(true);
		return inflater.inflate(R.layout.fragment_set_username, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.okButton = ((Button) view.findViewById(R.id.ok));
		this.usernameField = ((EditText) view.findViewById(R.id.username));
		this.usernameLabel = ((TextView) view.findViewById(R.id.username_text));
		Typeface regularFont = Typeface.createFromAsset(this.C.getAssets(), "fonts/lato-regular.ttf");
		this.okButton.setTypeface(regularFont);
		this.usernameField.setTypeface(regularFont);
		this.usernameLabel.setTypeface(regularFont);
		this.okButton.setOnClickListener(new SubmitUsernameClickListener(this));
		this.usernameField.addTextChangedListener(this.usernameWatcher);
		this.usernameField.setOnEditorActionListener(new UsernameEditorActionListener(this));
		// Puts input focus in the username field once the view is ready.
		this.usernameField.requestFocus();
	}

	/**
	 * Fails at once if the host activity does not implement RegistrationCallbacks.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.listener = ((RegistrationCallbacks) activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement RegisterActivityFragmentListerner");
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		this.listener = null;
	}
}
