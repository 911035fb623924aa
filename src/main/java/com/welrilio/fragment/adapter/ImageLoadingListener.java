/*
 * Receives the image loader's results for one message row and binds them to that row's holder. On
 * failure it clears the image and shows the deleted-photo status. On success it tags the view with
 * the URI and attaches open and long-click handlers for full images. It also flags thumbnails
 * still pending after a minute and shows the bitmap in a bubble whose background side follows the
 * message direction.
 */
package com.welrilio.fragment.adapter;

import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welrilio.R;
import com.welrilio.model.config.AttachmentType;

final class ImageLoadingListener extends SimpleImageLoadingListener {
    final MessageListAdapter owner;
    final MessageViewHolder holder;
    final ChatItem message;

    ImageLoadingListener( MessageListAdapter messageListAdapter, final MessageViewHolder holder, final ChatItem message ) {
        this.owner = messageListAdapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onLoadingFailed( final String imageUri, final View view, final FailReason failReason ) {
        // Image could not be loaded: show it as deleted.
        holder.imageView.setImageDrawable( null );
        holder.statusText.setText( owner.context.getString( R.string.photo_deleted ) );
        holder.statusText.setVisibility( View.VISIBLE );
    }

    @Override
    public final void onLoadingComplete( final String imageUri, final View view, final Bitmap loadedImage ) {

        view.setTag( imageUri );

        // Set listener to image preview from gallery.
        if( message.type.equals( AttachmentType.FullImage ) ) {
            holder.imageBubble.setOnClickListener( new OpenImageClickListener( this ) );
            holder.imageBubble.setOnLongClickListener( new ImageLongClickListener( this ) );
        } else if( message.type.equals( AttachmentType.ImageThumbnail ) ) {
            // A thumbnail whose timestamp is more than one minute old gets a status: received ones
            // read not downloaded and sent ones read not uploaded. Other directions get no status
            // text. For example, a timestamp 30 seconds before now shows nothing.
            if( message.timestamp + DateUtils.MINUTE_IN_MILLIS < System.currentTimeMillis() ) {
                if( message.direction.equals( MessageDirection.RECEIVED_MESSAGE ) ) {
                    holder.statusText.setText( owner.context.getString( R.string.photo_not_downloaded ) );
                    holder.statusText.setVisibility( View.VISIBLE );
                } else if( message.direction.equals( MessageDirection.SENT_MESSAGE ) ) {
                    holder.statusText.setText( owner.context.getString( R.string.photo_not_uploaded ) );
                    holder.statusText.setVisibility( View.VISIBLE );
                }
            }
        }

        // Image loaded, show it.
        holder.imageView.setImageBitmap( loadedImage );
        holder.imageBubble.setVisibility( View.VISIBLE );
        // Any direction other than SENT_MESSAGE, received included, gets the left-side transparent
        // background.
        if( message.direction != MessageDirection.SENT_MESSAGE ) {
            holder.imageBubble.setBackgroundResource( R.drawable.chat_background_transparent_left );
        } else {
            holder.imageBubble.setBackgroundResource( R.drawable.chat_background_transparent_right );
        }
    }
}
