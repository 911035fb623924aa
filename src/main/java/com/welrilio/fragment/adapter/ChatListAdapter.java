/*
 * Backs a list view of chat summaries. Entries flagged as header show only a title and date; other
 * entries also show avatar, place, distance and an unread count. The summary list is kept by
 * reference, not copied, so callers change it and then call notifyDataSetChanged, which adds new
 * non-header chats to the id lookup map. getView reuses rows through a ChatListViewHolder stored
 * as the view's tag.
 */
package com.welrilio.fragment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.gui.MainActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Chat list adapter
 */
public class ChatListAdapter extends BaseAdapter {

	/** Chats */
    public final List<ChatSummary> chats;

	/** Context */
	private final Context context;

	/** Support bold font */
	private final Typeface boldTypeface;

	/** Support classic font */
	private final Typeface regularTypeface;

	/** hash to speed up access */
    public final HashMap<String, ChatSummary> chatsById = new HashMap<>();

    @Override
	public Object getItem( int position ) {
		return getChat( position );
	}

	/**
	 * Parameterized constructor
	 * 
	 * @param activity
	 *            calling activity
	 * @param chatList
	 *            list of chats to display
     */
    public ChatListAdapter(Context activity, final List<ChatSummary> chatList ) {
        context = activity;
		boldTypeface = Typeface.createFromAsset( activity.getAssets(), "fonts/lato-bold.ttf" );
		regularTypeface = Typeface.createFromAsset( activity.getAssets(), "fonts/lato-regular.ttf" );
		chats = chatList;
        // Header entries carry no chat and stay out of the id map. If two summaries share a chat
        // id, the later one in the list wins here.
        for( ChatSummary summary : chatList ) {
			if( !summary.header ) {
				chatsById.put( summary.chatId, summary );
			}
		}

	}

	@Override
	public void notifyDataSetChanged() {
        for( ChatSummary summary : chats ) {
            // Only ids not yet in the map are added, so an existing entry keeps its first summary
            // object. Summaries removed from the list also stay in the map.
            if( !summary.header && !chatsById.containsKey( summary.chatId ) ) {
				chatsById.put( summary.chatId, summary );
			}
		}
		super.notifyDataSetChanged();
	}

    @Override
	public int getCount() {
		return chats.size();
	}

	/**
	 * Gets chat from current position
	 * 
	 * @param position
	 *            position
	 * @return chat summary
	 */
    public final ChatSummary getChat( final int position ) {
        return chats.get( position );
	}

    @Override
	public long getItemId( final int position ) {
		return position;
	}
	
	@Override
	public View getView( final int position, final View viewToInject, final ViewGroup parent ) {
		View myView = viewToInject;
		ChatListViewHolder holder;
		// A null view means there is no recycled row: one is inflated, its views and fonts go into
		// a new holder, and the holder is stored as the tag. Otherwise the tag already holds the
		// holder from that earlier inflation.
		if( myView == null ) {
            myView = LayoutInflater.from( context ).inflate( R.layout.list_item_chat_list, parent, false );

			holder = new ChatListViewHolder( this );

			assert myView != null;
            holder.avatar = (ImageView)myView.findViewById(R.id.avatar);
            holder.name = (TextView)myView.findViewById(R.id.chat_name);
            holder.place = (TextView)myView.findViewById(R.id.place);
            holder.distance = (TextView)myView.findViewById(R.id.distance);
            holder.lastMessageDate = (TextView)myView.findViewById(R.id.last_message_date);
            holder.unreadCount = (TextView)myView.findViewById(R.id.unread_messages);
			
			holder.name.setTypeface( regularTypeface );
			holder.place.setTypeface( regularTypeface );
			holder.distance.setTypeface( regularTypeface );
			holder.lastMessageDate.setTypeface( regularTypeface );
			holder.unreadCount.setTypeface( regularTypeface );

            myView.setTag( holder );
		}
		else {
			holder = (ChatListViewHolder)myView.getTag();
		}
		
        ChatSummary chat = getChat( position );
		holder.name.setText( chat.name );

		holder.lastMessageDate.setText( chat.lastMessageDate );
        // Rows are recycled between headers and chats, so each branch sets the avatar, place and
        // distance visibility itself. Otherwise a header could keep a chat row's avatar, or a chat
        // row could keep a header's hidden views.
        if (chat.header) {
            holder.avatar.setVisibility(View.GONE);
			holder.name.setTextAppearance( context, R.style.ThemeWhiteBackground_TextAppearance_Medium );
			holder.name.setTypeface( boldTypeface );
            holder.place.setVisibility(View.GONE);
            holder.distance.setVisibility(View.GONE);
        } else {
			ImageLoader.getInstance().displayImage( chat.avatarUrl, holder.avatar);
			String status = ( (MainActivity) context ).getRosterBlockStatus( chat.chatId );

			holder.name.setTextAppearance( context, R.style.ThemeWhiteBackground_TextAppearance_Medium );
			holder.name.setTypeface( boldTypeface );
			// Place and distance are shown only when the database helper allows location for this
			// chat id. Otherwise, or when a value is null, the unknown text is shown.
			if( WelriLioApplication.getDatabaseHelper().isGpsAllowedBetween( chat.chatId, chat.chatId ) ) {
				if( chat.place != null ) {
					holder.place.setText( chat.place );
				}
				else {
					holder.place.setText( context.getString( R.string.unknown ) );
				}
				
				if( chat.distance != null ) {
					holder.distance.setText( chat.distance );
				}
				else {
					holder.distance.setText( context.getString( R.string.unknown ) );
				}
			}
			else {
					String unknown = context.getResources().getString( R.string.unknown );
					holder.place.setText( unknown );
					holder.distance.setText( unknown );
			}

			// Any block status other than "none" overrides the location set above with unknown,
			// even when location was allowed.
			if( !status.equals( "none" ) ) {
				holder.place.setText( R.string.unknown );
				holder.distance.setText( R.string.unknown );
			}

            holder.avatar.setVisibility(View.VISIBLE);
            holder.place.setVisibility(View.VISIBLE);
            holder.distance.setVisibility(View.VISIBLE);
        }

		// Set unread message count.
        if( chat.unreadCount > 0 ) {
            holder.unreadCount.setText( String.valueOf( chat.unreadCount ) );
            holder.unreadCount.setVisibility( View.VISIBLE );
		} else {
			// Set invisible but not gone.
            holder.unreadCount.setVisibility( View.INVISIBLE );
		}

        return myView;
	}
}
