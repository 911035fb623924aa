/*
 * Invites a contact by SMS. It builds the invite text from three strings and addresses a SENDTO
 * intent to the contact's formatted number. The intent is started if some activity handles it;
 * otherwise an info dialog is shown.
 */
package com.welrilio.fragment.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.welrilio.R;
import com.welrilio.contacts.Contact;
import com.welrilio.fragment.dialog.DialogType;
import com.welrilio.fragment.dialog.ErrorDialog;
import com.welrilio.gui.MainActivity;

final class SmsInviteClickListener implements View.OnClickListener
{
	final ContactsAdapter adapter;
	final Contact contact;
	
	SmsInviteClickListener(final ContactsAdapter adapter, final Contact contact)
	{
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public final void onClick(View view)
	{
		// The adapter's activity must be a MainActivity for this cast to succeed.
		MainActivity activity = (MainActivity) adapter.activity;
		String jid = contact.login;
		String username = contact.username;
		// The login is turned into a phone number for the smsto: URI.
		String number = MainActivity.formatPhoneNumber(jid);
		String message = activity.getString(R.string.dialog_invite_message, username) + activity.getString(R.string.dialog_invite_message_download) + activity.getString(R.string.dialog_invite_message_link);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", message);
		// Checking for a handler first avoids the ActivityNotFoundException that startActivity
		// throws when no app matches the intent.
		boolean hasSmsApp = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
		if (hasSmsApp)
		{
			activity.startActivity(intent);
		} 
		else
		{
			ErrorDialog dialog = ErrorDialog.newInstance(DialogType.DIALOG_TYPE_INFO, R.string.dialog_error_no_sms_app_title, R.string.dialog_error_no_sms_app_message);
			dialog.show(activity.fragmentManager, "dialog");
		}
	}
}
