package com.welrilio.communication.iq;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welrilio.WelriLioApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * An IQ packet that is used to set user's nickname and avatar image in the system.
 */
public class VCardIQSet extends IQ {
    private final boolean locationEnabled;
    private final String nickname;
    private final String avatar;
    
    /**
     * The avatar is loaded, scaled and encoded here, on the calling thread.
     */
    public VCardIQSet(String avatar, String nickname, boolean locationEnabled ) {
        this.avatar = encodeAvatar(avatar);
        this.nickname = nickname;
        this.locationEnabled = locationEnabled;
        setType(Type.SET);
    }
    
    /**
     * Returns null for a null path, a missing file or one that is no image. getChildElementXML
     * then sends an empty avatar element.
     */
    private static String encodeAvatar(String pathToAvatar) {
        String encodedAvatar = null;
        if (pathToAvatar != null) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // This pass reads only the image bounds, so the full image isn't decoded just to
                // measure it.
                options.inJustDecodeBounds = true;
                final InputStream boundsStream = WelriLioApplication.getInstance()
                  .getContentResolver().openInputStream(Uri.parse(pathToAvatar));
                BitmapFactory.decodeStream(boundsStream, null, options);
                boundsStream.close();
                
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                float scale = 1.0f;
                // Scales when either side exceeds 500, and keeps the aspect ratio. For example,
                // 1000x800 gives min(0.5, 0.625) = 0.5, so 500x400, and 1000x400 gives 500x200.
                if (imageWidth > 500 || imageHeight > 500) {
                    float maxWidth = 500.0f;
                    float maxHeight = 500.0f;
                    scale = Math.min(maxWidth / imageWidth, maxHeight / imageHeight);
                }

                final ImageSize targetSize = new ImageSize(imageWidth, imageHeight)
                 .scale(scale);
                final Bitmap bitmap = ImageLoader.getInstance()
                 .loadImageSync(pathToAvatar, targetSize, WelriLioApplication.getImageOptions());
                if (bitmap == null) throw new IOException("Avatar is not an image: " + pathToAvatar);
                
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 50 keeps the payload small. Any alpha channel is dropped.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                final byte[] byteArray = stream.toByteArray();
                // DEFAULT inserts line breaks, so the avatar element text contains newlines.
                encodedAvatar = Base64.encodeToString(byteArray, Base64.DEFAULT);
            } catch (IOException e) {
                // Avatar file not found or not an image.
            }
        }
        return encodedAvatar;
    }
    
    @Override
    public String getChildElementXML() {
        // The nickname is escaped. The avatar needs no escaping because Base64 uses only letters,
        // digits, +, / and =. location_enabled is sent as 1 or 0.
        final StringBuilder builder = new StringBuilder("\n  <vCard xmlns=\"vcard-temp\">\n")
         .append("    <nickname>")
          .append(StringUtils.escapeForXML(nickname))
        .append("</nickname>\n")
         .append("    <location_enabled>")
          .append(locationEnabled ? 1 : 0)
        .append("</location_enabled>\n");
        
        // There is an avatar to set.
        if (avatar != null) {
            builder.append("    <avatar>")
                .append(avatar)
            .append("</avatar>\n");
        } else {
            builder.append("    <avatar/>\n");
        }
        
        builder.append("  ").append("</vCard>\n");
        return builder.toString();
    }
}
