package com.welrilio.gui;

/**
 * Callbacks for the registration.
 */
public interface RegistrationCallbacks {

	/**
	 * Sends the first and last name to the server.
	 *
	 * @param firstName The user's first name.
	 * @param lastName  The user's last name.
	 */
	void registerUser (final String firstName, final String lastName);

	/**
	 * Sends the credential verification code to the server.
	 *
	 * @param code The code sent to the device.
	 */
	void verifyCode (final String code);

	/**
	 * Saves the given name and moves on to the location page.
	 *
	 * @param username The name to save.
	 */
	void saveUsername (final String username);

	/**
	 * Stores the given preference and logs in.
	 *
	 * @param ignoreDataSaving The preference to store.
	 */
	void setDataSaving (final boolean ignoreDataSaving);

}
