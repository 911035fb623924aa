/*
 * Opens a chat with the contact bound to this row by passing its username and login to the
 * adapter's listener on click.
 */
package com.welrilio.fragment.adapter;

import android.view.View;

import com.welrilio.contacts.Contact;

final class ChatClickListener implements View.OnClickListener
{
	final ContactsAdapter adapter;
	final Contact contact;
	
	ChatClickListener(final ContactsAdapter adapter, final Contact contact)
	{
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public final void onClick(View view)
	{
		adapter.listener.startChat(contact.username, contact.login);
	}
}
