/*
 * Adds one phone contact to the XMPP roster, stores its subscription flags in the database on a
 * separate thread, and asks the server for the contact's vCard. All tasks of one batch share an
 * AtomicInteger counter. The task whose increment returns the contact count minus one posts
 * Flag(true) and calls service.finishAddingContacts. When the service is not logged in, the task
 * posts NOT_LOGGED_IN and returns at once.
 */
package com.welrilio.communication;

import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.Flag;
import com.welrilio.communication.message.ConnectionStateEvent;
import com.welrilio.communication.state.ConnectionState;
import com.welrilio.contacts.Contact;
import com.welrilio.contacts.ContactList;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.db.SaveUserTask;

import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.packet.VCard;

final class ContactAddTask implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			if (!service.isLoggedIn())
			{
				WelriLioService.bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
				return;
			}

			// createEntry throws XMPPException when the server refuses the entry; the catch below
			// then marks the contact as unregistered.
			roster.createEntry(phoneContact.login + "@chatserver.example", phoneContact.username, null);
			contactList.setContactRegistered(phoneContact, true);

			String contactJid = phoneContact.login + "@chatserver.example";
			RosterEntry rosterEntry = roster.getEntry(contactJid);

			boolean allowLocation = false;
			boolean contact = false;

			// With no roster entry, both flags stay false.
			if (rosterEntry != null)
			{
				RosterPacket.ItemType itemType = rosterEntry.getType();

				// In XMPP subscription terms, "to" means we receive their presence (contact), and
				// "from" means they receive ours (allowLocation); "both" sets both flags.
				switch (itemType)
				{
					case none:
					{
						allowLocation = false;
						contact = false;
						break;
					}
					case to:
					{
						allowLocation = false;
						contact = true;
						break;
					}
					case from:
					{
						allowLocation = true;
						contact = false;
						break;
					}
					case both:
					{
						allowLocation = true;
						contact = true;
						break;
					}
				}
			}

			DatabaseEventHandler db = WelriLioApplication.getDataManager();
			SaveUserTask saveUserTask = new SaveUserTask(db, phoneContact.login, phoneContact.username, contact, allowLocation);
			// The save runs on its own thread, so the database write does not hold up the vCard
			// request below.
			new Thread(saveUserTask).start();

			// Only sends the vCard GET; this method does not wait for the reply.
			VCard vCard = new VCard();
			vCard.setTo(phoneContact.login + "@chatserver.example");
			vCard.setType(IQ.Type.GET);
			service.connection.sendPacket(vCard);
			WelriLioService.bus.post(new Flag(false));
		}
		catch (XMPPException exception)
		{
			contactList.setContactRegistered(phoneContact, false);
		}
		catch (IllegalStateException exception)
		{
			// An IllegalStateException from the connection is reported as a lost login.
			WelriLioService.bus.post(new ConnectionStateEvent(ConnectionState.NOT_LOGGED_IN));
		}
		catch (IllegalArgumentException exception)
		{
		}

		// The last finished task reports that all contacts were added
		if (finished.getAndIncrement() == contactList.contacts.size() - 1)
		{
			// Example: with 5 contacts, getAndIncrement returns 0 to 4, so only the task that gets
			// 4 reports completion.
			WelriLioService.bus.post(new Flag(true));
			service.finishAddingContacts();
		}
	}
	ContactAddTask(WelriLioService service, Roster roster, Contact phoneContact, ContactList contactList, AtomicInteger finished)
	{
		this.service = service;
		this.roster = roster;
		this.phoneContact = phoneContact;
		this.contactList = contactList;
		this.finished = finished;
	}
	final WelriLioService service;
	final Roster roster;
	final Contact phoneContact;
	final ContactList contactList;
	final AtomicInteger finished;
}
