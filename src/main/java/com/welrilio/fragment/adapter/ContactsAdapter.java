/*
 * Backs the contacts list with its own sorted copy of the given contacts. Each row shows a name
 * split over two text fields, a status, and an action button whose look and click handler depend
 * on the contact's registered state. Sorting runs in the constructor and again in setContacts,
 * each time while holding the lock on ContactList's shared contacts object. The lastNameFirst flag
 * selects a custom comparator and the username for display; otherwise natural order and the
 * nickname are used.
 */
package com.welrilio.fragment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.contacts.Contact;
import com.welrilio.contacts.ContactList;
import com.welrilio.gui.MainView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter class of contact list
 */
public final class ContactsAdapter extends BaseAdapter {
	
	/** Parent activity */
    final Activity activity;

	/** Listener for clicks on contacts */
	final MainView listener;
	
	/** Contact list */
	private final List<Contact> contacts = new ArrayList<>();

	/** Normal typeface */
	private final Typeface regularTypeface;

	/** Bold typeface */
	private final Typeface boldTypeface;

	/** Flag for last name first */
	private final boolean lastNameFirst;

	@Override
	public final Object getItem( final int position ) {
		return getContact( position );
	}
	
	/**
	 * parameterized constructor
	 * 
	 * @param activity2
	 *            parent activity
	 * @param myContacts
	 *            list of existing contacts
	 * @param isLastNameFirst
	 *            sort and show last name first
	 */
    public ContactsAdapter( Activity activity2, final List<Contact> myContacts, final boolean isLastNameFirst ) {
		super();

        activity = activity2;
		// The contacts are copied into the adapter's own list, so later changes to the caller's
		// list are not seen until setContacts is called.
		contacts.addAll( myContacts );
		this.regularTypeface = Typeface.createFromAsset( WelriLioApplication.getInstance().getAssets(), "fonts/lato-regular.ttf" );
		this.boldTypeface = Typeface.createFromAsset( WelriLioApplication.getInstance().getAssets(), "fonts/lato-bold.ttf" );
		this.lastNameFirst = isLastNameFirst;
		// The activity must implement MainView, or this cast throws ClassCastException during
		// construction.
		listener = (MainView)activity;

		// Sorting holds the lock on ContactList's contacts object, so it waits for any other code
		// synchronized on that same object.
		synchronized( ContactList.getInstance().contacts ) {
			if( lastNameFirst ) {
				Collections.sort( contacts, new ContactOrderComparator( this ) );
			}
			else {
				Collections.sort( contacts );
			}
		}
	}
	
	@Override
	public final View getView( final int position, final View viewToInject, final ViewGroup parent ) {
        View resultView = viewToInject;
		// A null view means there is no recycled row: one is inflated, and a holder with its views
		// and fonts is stored as the tag, so the lookup below finds a holder either way.
		if( resultView == null ) {
			LayoutInflater vi = activity.getLayoutInflater();
			resultView = vi.inflate( R.layout.list_item_contacts, parent, false );

			ContactViewHolder holder = new ContactViewHolder();
            holder.nameText = (TextView)resultView.findViewById(R.id.contact_firstname);
            holder.usernameText = (TextView)resultView.findViewById(R.id.contact_lastname);
            holder.statusText = (TextView)resultView.findViewById(R.id.contact_phone);
            holder.actionButton = (Button)resultView.findViewById(R.id.contact_button);
			
			holder.nameText.setTypeface( regularTypeface );
			holder.usernameText.setTypeface( regularTypeface );
			holder.statusText.setTypeface( regularTypeface );

			holder.actionButton.setTypeface( regularTypeface );

			resultView.setTag( holder );		
		}
		
		Contact contact = getContact( position );
		ContactViewHolder holder = (ContactViewHolder)resultView.getTag();

		if( lastNameFirst ) {
			// The name is split at the first space only: "one two three" puts "one " in the first
			// field and "two three" in the second. A name without a space fills the first field
			// and clears the second, so a recycled row shows no leftover text.
			if( contact.username.contains( " " ) ) {
				String[] split = contact.username.split( " ", 2 );
				holder.nameText.setText( split[ 0 ] + " " );
				holder.usernameText.setText( split[ 1 ] );
			}
			else {
				holder.nameText.setText( contact.username );
				holder.usernameText.setText( "" );
			}
		}
		else {
			if( contact.nickname.contains( " " ) ) {
				String[] split = contact.nickname.split( " ", 2 );
				holder.nameText.setText( split[ 0 ] + " " );
				holder.usernameText.setText( split[ 1 ] );
			}
			else {
				holder.nameText.setText( contact.nickname );
				holder.usernameText.setText( "" );
			}
		}

		holder.statusText.setText( contact.status );


        // registered has three states. Null hides the button but keeps its space. False shows an
        // invite button with an SMS invite handler. True shows a chat button with a chat handler.
        // Each visible state sets its own click listener, so a recycled row does not keep the
        // previous contact's handler.
        if (contact.registered == null) {
            holder.actionButton.setVisibility(View.INVISIBLE);
        } else if (!contact.registered) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackgroundResource(R.drawable.button_contacts_invite);
            holder.actionButton.setText(activity.getResources().getString(R.string.button_invite));
            holder.actionButton.setTextColor(Color.WHITE);
            holder.actionButton.setOnClickListener(new SmsInviteClickListener(this, contact));
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setBackgroundResource(R.drawable.button_contacts_gospiderpig);
            holder.actionButton.setText(activity.getResources().getString(R.string.button_gospiderspig));
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.base_blue));
            holder.actionButton.setOnClickListener(new ChatClickListener(this, contact));
        }

        return resultView;
	}

	/**
	 * Refreshes adapters contacts
	 * 
	 * @param myContacts
	 *            current contacts
	 */
	public final void setContacts( final List<Contact> myContacts ) {
		// The list's contents are replaced rather than the list object itself. The contacts are
		// then re-sorted under the same lock, and the list view is notified so it redraws.
		contacts.clear();
		contacts.addAll( myContacts );

		synchronized( ContactList.getInstance().contacts ) {
			if( lastNameFirst ) {
				Collections.sort( contacts, new ContactSortComparator( this ) );
			}
			else {
				Collections.sort( contacts );
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return contacts.size();
	}

	/**
	 * Gets single contact
	 * 
	 * @param position
	 *            number of contact
	 * @return contact
	 */
	private Contact getContact( final int position ) {
		return contacts.get( position );
	}
	
	@Override
	public final long getItemId( final int position ) {
		// Item ids are just positions, so they change whenever the contacts are re-sorted.
		return position;
	}
}
