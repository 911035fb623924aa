/*
 * Collects a country code and phone number and submits them through
 * RegistrationCallbacks.registerUser. A country pick goes out through ChooseCountryClickListener
 * and returns in onActivityResult, which stores the country name in AppPreferences and fills the
 * code field. countryId survives recreation through the saved-instance Bundle. The OK button and
 * the Done key both submit, with the same empty-field check.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrilio.AppPreferences;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.gui.RegistrationCallbacks;
import com.welrilio.utils.AppUtils;

public final class VerifyPhoneFragment extends BaseFragment {

    /**
     * Set in onAttach and set to null in onDetach. The submit listeners show the error dialog
     * instead of registering while it is null.
     */
    RegistrationCallbacks listener;
    private Button selectCountryButton;
    Button okButton;
    EditText countryCodeEdit;
    EditText phoneEdit;
    private TextView plusText;
    private TextView zeroText;
    /**
     * Stays 0 until a country is picked or restored. It is sent to ChooseCountryActivity and saved
     * under the same key, ARG_COUNTRY_ID.
     */
    int countryId = 0;

    /**
     * One watcher is shared by both fields, so an edit to either one re-checks okButton.
     */
    private final TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    public VerifyPhoneFragment() {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Activity fa = getActivity();
        fa.getActionBar().setTitle(AppUtils.createStyledText(fa, getResources().getString(R.string.title_fragment_verify_phone_number)));
        fa.getActionBar().setDisplayShowHomeEnabled(false);
        fa.getActionBar().setDisplayHomeAsUpEnabled(false);
        return inflater.inflate(R.layout.fragment_verify_phone_number, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Only countryId is read back here, and a missing key gives 0.
            countryId = savedInstanceState.getInt("ARG_COUNTRY_ID", 0);
        }
        selectCountryButton = (Button) view.findViewById(R.id.select_country);
        okButton = (Button) view.findViewById(R.id.ok);
        countryCodeEdit = (EditText) view.findViewById(R.id.country_code_edit);
        phoneEdit = (EditText) view.findViewById(R.id.phone_number);
        plusText = (TextView) view.findViewById(R.id.plus);
        zeroText = (TextView) view.findViewById(R.id.zero);
        Typeface typeface = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");
        selectCountryButton.setTypeface(typeface);
        okButton.setTypeface(typeface);
        countryCodeEdit.setTypeface(typeface);
        phoneEdit.setTypeface(typeface);
        plusText.setTypeface(typeface);
        zeroText.setTypeface(typeface);

        selectCountryButton.setOnClickListener(new ChooseCountryClickListener(this));
        okButton.setOnClickListener(new VerifyClickListener(this));
        countryCodeEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
        phoneEdit.setOnEditorActionListener(new PhoneEditorListener(this));
        // The country code field gets focus first; onActivityResult moves focus to the phone field
        // once a country is chosen.
        countryCodeEdit.requestFocus();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that ChooseCountryClickListener puts in the Intent and
        // onActivityResult reads back.
        outState.putInt("ARG_COUNTRY_ID", countryId);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; ChooseCountryClickListener's request 0 is the one
        // started in the code shown. Any other result code leaves the fields and countryId as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            String country = data.getStringExtra("ARG_COUNTRY_NAME");
            AppPreferences.setCountryName(country);
            countryId = data.getIntExtra("ARG_COUNTRY_ID", 0);
            selectCountryButton.setText(country);
            // Setting the code text triggers phoneWatcher, which refreshes okButton.
            countryCodeEdit.setText(data.getStringExtra("ARG_COUNTRY_CODE"));
            // Focus moves to the phone field, since the code has just been filled in.
            phoneEdit.requestFocus();
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for any activity that is not a RegistrationCallbacks, and the attach
            // is aborted with a ClassCastException carrying the activity's name.
            listener = (RegistrationCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RegisterActivityFragmentListerner");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
