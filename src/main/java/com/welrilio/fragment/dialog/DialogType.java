/*
 * Kinds of ErrorDialog; the chosen constant is stored by name and comes back through
 * DialogListener.
 */
package com.welrilio.fragment.dialog;

public enum DialogType {
	
	DIALOG_TYPE_GCM_ERROR,
	DIALOG_TYPE_LOCATION_DISABLED,
	DIALOG_TYPE_NO_INTERNET_CONNECTION,
	DIALOG_TYPE_SERVER_NOT_CONNECTED,
	DIALOG_TYPE_ERROR,
	DIALOG_TYPE_INFO,
	DIALOG_TYPE_LOGOUT,
	DIALOG_TYPE_ALREADY_LOGGED_IN,
	DIALOG_TYPE_NO_GOOGLE_PLAY
}
