package com.welrilio.gui;

/**
 * Callbacks for the registration.
 */
public interface RegistrationCallbacks {

	/**
	 * Sends the phone number to the server to register it.
	 *
	 * @param countryCode The country calling code.
	 * @param phoneNumber The phone number without the country code.
	 */
	void registerUser (final String countryCode, final String phoneNumber);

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
	 * @param allowed Whether the location may be shared.
	 */
	void setDataSaving (final boolean allowed);

}
