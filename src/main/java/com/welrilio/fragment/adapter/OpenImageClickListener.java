/*
 * When tapped, opens the message's media file in an image viewer through an ACTION_VIEW intent.
 * Shows the deleted-photo toast instead when the file is missing or the intent cannot be started.
 */
package com.welrilio.fragment.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.welrilio.R;

import java.io.File;

final class OpenImageClickListener implements View.OnClickListener {
    final ImageLoadingListener owner;

    OpenImageClickListener( ImageLoadingListener imageLoadingListener ) {
        this.owner = imageLoadingListener;
    }

    @Override
    public final void onClick( final View item ) {
        // Test if file exists.
        File file = new File( Uri.parse( owner.message.mediaPath ).getPath() );
        if( file.exists() ) {
            // Start view intent.
            try {
                Intent intent = new Intent( Intent.ACTION_VIEW );
                intent.setDataAndType( Uri.parse( owner.message.mediaPath ), "image/*" );
                // startActivity throws when no app handles the intent, and that case shows the
                // same deleted-photo toast as a missing file.
                owner.owner.context.startActivity( intent );
            } catch( Exception e ) {
                Toast.makeText( owner.owner.context, owner.owner.context.getString( R.string.photo_deleted ), Toast.LENGTH_LONG ).show();
            }
        } else {
            Toast.makeText( owner.owner.context, owner.owner.context.getString( R.string.photo_deleted ), Toast.LENGTH_LONG ).show();
        }
    }
}
