/*
 * Holds the three text views and the action button of one contact row.
 */
package com.welrilio.fragment.adapter;

import android.widget.Button;
import android.widget.TextView;

final class ContactViewHolder
{
	TextView nameText;
	TextView usernameText;
	TextView statusText;
	Button   actionButton;
}
