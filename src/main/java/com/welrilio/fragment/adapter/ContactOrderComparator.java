/*
 * Orders contacts by username with a Collator for the default locale, so case and accents follow
 * language rules instead of raw character codes.
 */
package com.welrilio.fragment.adapter;

import java.text.Collator;
import java.util.Comparator;

import com.welrilio.contacts.Contact;

final class ContactOrderComparator implements Comparator
{
	final ContactsAdapter adapter;
	
	ContactOrderComparator(final ContactsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final int compare(final Object obj1, final Object obj2)
	{
		Contact first = (Contact) obj1;
		Contact second = (Contact) obj2;
		return Collator.getInstance().compare(first.username, second.username);
	}
}
