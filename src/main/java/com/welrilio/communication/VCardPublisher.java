/*
 * Publishes the user's avatar, username and location setting from AppPreferences as a VCardIQSet.
 * It then posts an Avatar event for the user's own JID and a RegistrationEvent UPDATED. If the
 * service is not logged in, it posts NOT_LOGGED_IN and sends nothing.
 */
package com.welrilio.communication;

import com.welrilio.AppPreferences;
import com.welrilio.communication.iq.VCardIQSet;
import com.welrilio.communication.message.Avatar;
import com.welrilio.communication.message.RegistrationEvent;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.state.ConnectionState;
import com.welrilio.communication.state.ProfileResult;

final class VCardPublisher implements Runnable
{
	@Override
	public final void run()
	{
		if (!service.isLoggedIn())
		{
			WelriLioService.bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
			return;
		}

		VCardIQSet set = new VCardIQSet(AppPreferences.getAvatar(), AppPreferences.getUsername(), AppPreferences.isLocationEnabled());
		service.connection.sendPacket(set);

		// Both events are posted right after sending, without waiting for a server reply, so
		// UPDATED means the update was sent, not that the server confirmed it.
		WelriLioService.bus.post(new Avatar(AppPreferences.getLogin() + "@chatserver.example", AppPreferences.getUsername(), AppPreferences.getAvatar(), AppPreferences.isLocationEnabled()));
		WelriLioService.bus.post(new RegistrationEvent(ProfileResult.UPDATED));
	}
	VCardPublisher(WelriLioService service)
	{
		this.service = service;
	}
	final WelriLioService service;
}
