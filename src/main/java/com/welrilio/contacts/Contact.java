/*
 * Address book entry whose identity fields are fixed at construction. registered stays mutable and
 * is filled in once the account check runs, and instances sort by nickname.
 */
package com.welrilio.contacts;

import java.text.Collator;

/**
 * An address book entry: the login made from its phone number, its names, the number shown as
 * status, and whether it has an account (null while not yet checked).
 */
public final class Contact implements Comparable<Contact> {
    public final String login;
    public final String username;
    public final String nickname;
    public final String status;
    public Boolean registered;

    public Contact(final String login, final String username, final String nickname, final String status) {
        this.login = login;
        this.username = username;
        this.nickname = nickname;
        this.status = status;
    }

    /**
     * Sorts by nickname with the default locale's collator.
     */
    @Override
    public int compareTo(final Contact other) {
        // A collator is fetched on each comparison, so the order follows the default locale as it
        // is at sort time.
        return Collator.getInstance().compare(nickname, other.nickname);
    }
}
