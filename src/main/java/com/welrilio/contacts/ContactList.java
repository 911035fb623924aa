/*
 * Process-wide singleton list of address book contacts with no duplicate logins. Every method here
 * that reads or changes the list, or a contact's registered flag, synchronizes on the list. Code
 * that uses the public contacts field directly must do the same.
 */
package com.welrilio.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book contacts, one per login. The list itself is the lock for reading or changing
 * it.
 */
public final class ContactList {

    private static final ContactList instance = new ContactList();

    public final List<Contact> contacts = new ArrayList<Contact>();

    private ContactList() {
    }

    public static ContactList getInstance() {
        return instance;
    }

    /**
     * A contact whose login is already listed is not added again.
     */
    public void add(final Contact contact) {
        synchronized (contacts) {
            // find scans the list linearly, so adding n contacts takes on the order of n squared
            // comparisons in all.
            if (find(contact.login) == null) {
                contacts.add(contact);
            }
        }
    }

    public List<Contact> getRegisteredContacts() {
        final List<Contact> registered = new ArrayList<Contact>();
        synchronized (contacts) {
            for (final Contact contact : contacts) {
                // Boolean.TRUE.equals treats null, meaning not yet checked, the same as false.
                if (Boolean.TRUE.equals(contact.registered)) {
                    registered.add(contact);
                }
            }
        }
        return registered;
    }

    public void setContactRegistered(final Contact contact, final boolean registered) {
        synchronized (contacts) {
            contact.registered = registered;
        }
    }

    /**
     * True when the login of jid ("login", "login@host" or "login@host/resource") is a contact
     * with an account.
     */
    public boolean isKnownJid(final String jid) {
        synchronized (contacts) {
            // Element 0 of the split is the part before the first @: "login@host/resource" gives
            // "login", and a jid with no @ is used whole.
            final Contact contact = find(jid.split("@")[0]);
            return contact != null && Boolean.TRUE.equals(contact.registered);
        }
    }

    /**
     * Takes no lock itself; every caller already holds the lock on contacts.
     */
    private Contact find(final String login) {
        for (final Contact contact : contacts) {
            if (contact.login.equals(login)) {
                return contact;
            }
        }
        return null;
    }
}
