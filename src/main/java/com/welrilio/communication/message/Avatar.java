/*
 * Holds a contact's jid, nickname, stored avatar and location flag. The base64 constructor writes
 * the avatar as a JPEG into the app's avatars folder, or leaves an empty file when no data came.
 * It then evicts the Universal Image Loader disk and memory cache entries for that file URI, so
 * the next load sees the new content, and keeps the URI string.
 */
package com.welrilio.communication.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.welrilio.WelriLioApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.acra.ACRA;

public final class Avatar {

    public final String jid;
    public final String nickname;
    /**
     * The file URI string of the stored avatar, or null when saving failed with an IOException.
     */
    public final String avatarPath;
    public final boolean locationEnabled;

    /**
     * Decodes and stores base64 during construction. The file is named after the jid's local part,
     * so "bob@host" becomes "bob.jpeg". locationEnabled is true only for the exact string "1".
     */
    public Avatar(final String jid, final String nickname, final String base64, final String locationEnabled) {
        this.jid = jid;
        this.nickname = nickname;
        // Splitting on @ keeps the local part; a jid with no @ is used whole.
        this.avatarPath = saveAvatar(base64, jid.split("@")[0] + ".jpeg");
        this.locationEnabled = "1".equals(locationEnabled);
    }

    public Avatar(final String jid, final String nickname, final String avatarPath, final boolean locationEnabled) {
        this.jid = jid;
        this.nickname = nickname;
        this.avatarPath = avatarPath;
        this.locationEnabled = locationEnabled;
    }

    private static String saveAvatar(final String base64, final String filename) {
        try {
            File avatar;
            Uri avatarUri;
            if (TextUtils.isEmpty(base64)) {
                // There is no avatar - remove the file and its cached copies, then leave an empty file
                avatar = avatarFile(filename);
                if (avatar.exists()) {
                    avatar.delete();
                }
                avatarUri = Uri.fromFile(avatar);
                File cachedAvatar = ImageLoader.getInstance().getDiskCache().get(avatarUri.toString());
                if (cachedAvatar.exists()) {
                    cachedAvatar.delete();
                }
                MemoryCacheUtils.removeFromCache(avatarUri.toString(), ImageLoader.getInstance().getMemoryCache());
                avatar = avatarFile(filename);
                // Recreated right after the delete so the path still resolves; a missing avatars
                // folder makes this throw and the method return null.
                avatar.createNewFile();
                avatarUri = Uri.fromFile(avatar);
            } else {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT));
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // Data that is no image is reported like a failed write, before any file is opened.
                if (bitmap == null) throw new IOException("Avatar of " + filename + " is not an image");
                avatar = avatarFile(filename);
                FileOutputStream fileOutputStream = new FileOutputStream(avatar);
                // Re-encodes at JPEG quality 50 whatever image format was sent, so the stored file
                // is always JPEG.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                fileOutputStream.close();
                // Frees the pixel memory once the bitmap is compressed, so the bitmap must not be
                // used after this.
                bitmap.recycle();
                avatarUri = Uri.fromFile(avatar);
                File cachedAvatar = ImageLoader.getInstance().getDiskCache().get(avatarUri.toString());
                if (cachedAvatar.exists()) {
                    cachedAvatar.delete();
                }
                MemoryCacheUtils.removeFromCache(avatarUri.toString(), ImageLoader.getInstance().getMemoryCache());
            }
            return avatarUri.toString();
        } catch (IOException e) {
            // Failures are reported to ACRA instead of being thrown, and the constructor then
            // stores null as avatarPath.
            ACRA.getErrorReporter().handleException(e);
        }
        return null;
    }

    /**
     * Resolves filename under files/welrilio/avatars and throws for any name whose canonical path
     * leaves that directory, such as "../x.jpeg".
     */
    private static File avatarFile(final String filename) throws IOException {
        File base = new File(WelriLioApplication.getInstance().getFilesDir(), "/welrilio/avatars/");
        File avatar = new File(base, filename);
        // The trailing separator matters: "../avatars2/x.jpeg" resolves to
        // .../welrilio/avatars2/x.jpeg, whose text starts with the base path but is rejected here.
        if (!avatar.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid avatar file name: " + filename);
        }
        return avatar;
    }

}
