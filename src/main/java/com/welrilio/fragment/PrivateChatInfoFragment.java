/*
 * Shows a contact's info screen: avatar, name in the action bar, address, distance, a
 * location-sharing switch and either a Block or an Unblock button. onViewCreated loads the user
 * for the login argument, binds views and fonts, then calls updateLocationState, which reads the
 * roster block status from MainActivity to enable or lock the switch and pick the visible button.
 * Sibling listener classes use its package-private fields and methods, and the event-bus handlers
 * post runnables to the main looper for view updates.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.NameHolder;
import com.welrilio.communication.message.Username;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.fragment.dialog.BlockChatDialog;
import com.welrilio.gui.MainActivity;
import com.welrilio.gui.MainView;
import com.welrilio.model.User;
import com.welrilio.utils.AppUtils;

public final class PrivateChatInfoFragment extends BaseFragment {
	/**
	 * Host activity seen as MainView; set in onAttach and nulled in onDetach, so the Up item and
	 * GpsSwitchListener need the fragment attached.
	 */
	MainView activityListener;
	User user;
	private TextView addressView;
	String login;
	private String username;
	private String avatarUrl;
	private String address;
	private String distance;
	/**
	 * True only after updateLocationState saw the status none; while false, GpsSwitchListener
	 * ignores switch changes.
	 */
	boolean canEditLocation;
	private TextView distanceView;
	private ImageView avatarView;
	private RadioGroup locationSwitch;
	private RadioButton onButton;
	private RadioButton offButton;
	private TextView locationText;
	private TextView showLocationText;
	private TextView blockButtonText;
	private TextView unblockButtonText;
	private RelativeLayout blockButtonLayout;
	private RelativeLayout unblockButtonLayout;
	BlockChatDialog dialog;
	View.OnClickListener unblockListener = new UnblockClickListener(this);

	View.OnClickListener showBlockDialogListener = new ShowBlockDialogClickListener(this);

	View.OnClickListener confirmBlockListener = new ConfirmBlockClickListener(this);

	/**
	 * The login travels in the arguments bundle under ARG_USER_LOGIN and is read back in
	 * onViewCreated; arguments survive the fragment being re-created, plain fields do not.
	 */
	public static PrivateChatInfoFragment newInstance(String login) {
		Bundle arguments = new Bundle();
		arguments.putString("ARG_USER_LOGIN", login);
		PrivateChatInfoFragment fragment = new PrivateChatInfoFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Real address and distance appear only when the database allows GPS and the block status is
	 * none; otherwise, or when a user value is null, the unknown string is shown. It writes to
	 * views bound in onViewCreated, so it must not run before that.
	 */
	final void updateUserInfo() {
		String status = ((MainActivity) this.C)
				.getRosterBlockStatus(login);
		this.username = user.getUsername();
		this.avatarUrl = user.getAvatar();
		if ((WelriLioApplication.getDatabaseHelper().isGpsAllowedBetween(this.login,
				this.login)) && (status.equals("none"))) {
			if (user.getAddress() != null) {
				this.address = user.getAddress();
			} else {
				this.address = getString(R.string.unknown);
			}
			if (user.getDistance() != null) {
				this.distance = user.getDistance();
			} else {
				this.distance = getString(R.string.unknown);
			}
		} else {
			this.address = getString(R.string.unknown);
			this.distance = getString(R.string.unknown);
		}
		this.addressView.setText(this.address);
		this.distanceView.setText(this.distance);
		Activity host = getActivity();
		host.getActionBar().setTitle(AppUtils.createStyledText(host, this.username));
		if (this.avatarUrl != null) {
			ImageLoader.getInstance().displayImage(this.avatarUrl, this.avatarView);
		}
	}

	/**
	 * Enables the Up arrow, which onOptionsItemSelected turns into navigateBack, and inflates the
	 * layout without attaching it to the container, as the fragment framework expects.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity host = getActivity();
		host.getActionBar().setDisplayShowHomeEnabled(false);
		host.getActionBar().setDisplayHomeAsUpEnabled(true);
		return LayoutInflater.from(this.C).inflate(R.layout.fragment_private_chat_info,
				container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Typeface regularFont = Typeface.createFromAsset(this.C.getAssets(), "fonts/lato-regular.ttf");
		// The login and user must be loaded and every view bound before updateLocationState below,
		// which reads them all.
		this.login = getArguments().getString("ARG_USER_LOGIN");
		this.user = DatabaseEventHandler.getUser(this.login);
		Log.d("abcd", "user login: " + this.login + " my login: " + this.user.getLogin());
		this.avatarView = ((ImageView) view.findViewById(R.id.avatar));
		this.onButton = ((RadioButton) view.findViewById(R.id.on));
		this.offButton = ((RadioButton) view.findViewById(R.id.off));
		this.addressView = ((TextView) view.findViewById(R.id.adress));
		this.distanceView = ((TextView) view.findViewById(R.id.distance));
		this.locationText = ((TextView) view.findViewById(R.id.location));
		this.showLocationText = ((TextView) view.findViewById(R.id.show_location));
		this.blockButtonLayout = ((RelativeLayout) view.findViewById(R.id.button_block_chat));
		this.unblockButtonLayout = ((RelativeLayout) view
				.findViewById(R.id.button_unblock_chat));
		this.locationSwitch = ((RadioGroup) view.findViewById(R.id.location_switch));
		this.blockButtonText = ((TextView) view.findViewById(R.id.blockBtntext));
		this.unblockButtonText = ((TextView) view.findViewById(R.id.unblockBtntext));
		Typeface boldFont = Typeface
				.createFromAsset(this.C.getAssets(), "fonts/lato-bold.ttf");
		this.onButton.setTypeface(regularFont);
		this.offButton.setTypeface(regularFont);
		this.addressView.setTypeface(regularFont);
		this.distanceView.setTypeface(regularFont);
		this.locationText.setTypeface(boldFont);
		this.showLocationText.setTypeface(regularFont);
		this.blockButtonText.setTypeface(regularFont);
		this.unblockButtonText.setTypeface(regularFont);
		// Runs before GpsSwitchListener is attached, so setting the initial check here cannot
		// share or unshare location; it also picks the Block or Unblock button.
		updateLocationState();
		this.onButton
				.setOnCheckedChangeListener(new GpsSwitchListener(this));
		this.unblockButtonLayout.setOnClickListener(this.unblockListener);
		this.blockButtonLayout.setOnClickListener(this.showBlockDialogListener);
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Only the chosen side carries text: on true, On shows its label and Off is blank; on false,
	 * the reverse.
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

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// Without this the fragment does not receive onOptionsItemSelected for the Up item.
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Fails at once with a ClassCastException if the host is not a MainView, instead of later at
	 * the first use.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.activityListener = (MainView) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnMessageSentListener and MainActivityFragmentListener");
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		this.activityListener = null;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.activityListener.navigateBack();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Reacts only when the event names this contact's login, and posts the refresh to the main
	 * looper because the bus may deliver on another thread.
	 */
	@Subscribe
	public final void onUserRefreshDataEvent(NameHolder msg) {
		if (msg.name.equals(this.user.getLogin())) {
			new Handler(Looper.getMainLooper()).post(new RefreshInfoRunnable(this));
		}
	}

	/**
	 * Same pattern for block-status changes: a matching local part reruns updateLocationState on
	 * the main thread.
	 */
	@Subscribe
	public final void onBlockStatusChangedEvent(Username msg) {
		Log.d("abcd", "event from: " + msg.getLocalPart());
		if (msg.getLocalPart().equals(this.user.getLogin()))
			new Handler(Looper.getMainLooper()).post(new RefreshBlockStatusRunnable(this));
	}

	/**
	 * Status none enables the switch, refreshes user info and checks On or Off from
	 * isGpsAllowedByMe; any other status locks the switch on Off and shows unknown. For example,
	 * from locks the switch but still shows Block, to or both show Unblock, and an unrecognised
	 * string leaves button visibility unchanged.
	 */
	final void updateLocationState() {
		String status = ((MainActivity) this.C).getRosterBlockStatus(this.login);
		if (status.equals("none")) {
			this.locationSwitch.setEnabled(true);
			this.onButton.setEnabled(true);
			this.offButton.setEnabled(true);
			updateUserInfo();
			if (WelriLioApplication.getDatabaseHelper().isGpsAllowedByMe(this.login, this.login)) {
				this.onButton.setChecked(true);
			} else {
				this.offButton.setChecked(true);
			}
			updateToggleLabels(this.onButton.isChecked());
			// Set after the buttons are checked; when it was false before, those setChecked calls
			// do not reach setLocationShared.
			this.canEditLocation = true;
		} else {
			// Cleared before the buttons are reset so unchecking On here does not turn sharing off
			// through GpsSwitchListener.
			this.canEditLocation = false;
			this.locationSwitch.setEnabled(false);
			this.onButton.setEnabled(false);
			this.offButton.setEnabled(false);
			this.onButton.setChecked(false);
			this.offButton.setChecked(true);
			updateToggleLabels(false);
			this.addressView.setText(R.string.unknown);
			this.distanceView.setText(R.string.unknown);
		}
		if ((status.equals("both")) || (status.equals("to")))
			showUnblockButton();
		else if ((status.equals("from")) || (status.equals("none")))
			showBlockButton();
	}

	// 8 = View.GONE, 0 = View.VISIBLE
	final void showUnblockButton() {
		this.blockButtonLayout.setVisibility(8);
		this.unblockButtonLayout.setVisibility(0);
	}

	final void showBlockButton() {
		this.blockButtonLayout.setVisibility(0);
		this.unblockButtonLayout.setVisibility(8);
	}
}
