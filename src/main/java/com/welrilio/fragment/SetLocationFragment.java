/*
 * Registration step where the user chooses location on or off. onCreateView sets the action bar
 * title and Up arrow and inflates the layout; onViewCreated binds the finish button and the On/Off
 * radio buttons, applies the regular font and wires SetLocationFinishListener and
 * SetLocationCheckedListener. The choice is passed on only when finish is pressed, through the
 * RegistrationCallbacks host held between onAttach and onDetach.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.gui.RegistrationCallbacks;
import com.welrilio.utils.AppUtils;

public final class SetLocationFragment extends BaseFragment {
	/**
	 * Null after onDetach; SetLocationFinishListener checks for that before calling it.
	 */
	RegistrationCallbacks listener;
	private TextView locationText;
	private Button finishButton;
	/**
	 * Package-private so SetLocationFinishListener can read its checked state.
	 */
	RadioButton onButton;
	private RadioButton offButton;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity host = getActivity();
		host.getActionBar().setTitle(
				AppUtils.createStyledText(host, getResources().getString(R.string.title_fragment_set_location)));
		host.getActionBar().setDisplayShowHomeEnabled(false);
		host.getActionBar().setDisplayHomeAsUpEnabled(true);
		return inflater.inflate(R.layout.fragment_set_location, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.finishButton = ((Button) view.findViewById(R.id.finish));
		this.onButton = ((RadioButton) view.findViewById(R.id.on));
		this.offButton = ((RadioButton) view.findViewById(R.id.off));
		this.locationText = ((TextView) view.findViewById(R.id.location_text));
		Typeface regularFont = Typeface.createFromAsset(this.C.getAssets(), "fonts/lato-regular.ttf");
		this.finishButton.setTypeface(regularFont);
		this.onButton.setTypeface(regularFont);
		this.offButton.setTypeface(regularFont);
		this.locationText.setTypeface(regularFont);
		this.finishButton.setOnClickListener(new SetLocationFinishListener(this));
		this.onButton.setOnCheckedChangeListener(new SetLocationCheckedListener(this));
		// Sets the labels for the layout's initial check state, since no change event has fired
		// yet.
		updateToggleLabels(this.onButton.isChecked());
	}

	/**
	 * Only the selected side shows text: On's label when on is true, Off's label when false, the
	 * other one blank.
	 */
	void updateToggleLabels(boolean on) {
		if (on) {
			this.offButton.setText("");
			this.onButton.setText(getResources().getString(R.string.button_on));
		} else {
			this.onButton.setText("");
			this.offButton.setText(getResources().getString(R.string.button_off));
		}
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
