/*
 * Carries an image as a base64 element with a crc attribute. The sending side wraps existing
 * files. The receiving side decodes the payload into the app's received folder, copies it to the
 * public Pictures folder and asks the media scanner to index the copy. Only localFile is
 * serialized.
 */
package com.welrilio.communication.extension;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.welrilio.WelriLioApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jivesoftware.smack.packet.PacketExtension;

public final class ImageExtension implements PacketExtension {

    public final File localFile;
    /**
     * A copy in the public Pictures folder, under the same file name as localFile.
     */
    public final File sharedFile;
    public final String crc;

    public ImageExtension(final File localFile, final File sharedFile, final String crc) {
        this.localFile = localFile;
        this.sharedFile = sharedFile;
        this.crc = crc;
    }

    public ImageExtension(final String base64, final String fileName, final String crc) {
        localFile = new File(
                WelriLioApplication.getInstance().getFilesDir(),
                "/welrilio/received/" + fileName
        );
        sharedFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
                fileName
        );
        // The steps run in order because the copy reads localFile and the scan must see the
        // finished copy. Any exception, including a failed write, skips the later steps but leaves
        // both File fields set.
        try {
            com.google.common.io.Files.write(
                    Base64.decode(base64, Base64.DEFAULT),
                    localFile
            );
            copyFile(localFile, sharedFile);
            WelriLioApplication.getInstance().getApplicationContext().sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(sharedFile)
                    )
            );
        } catch (Exception e) {
            // Failures while storing the image are ignored
        }
        this.crc = crc;
    }

    @Override
    public final String getElementName() {
        return "image";
    }

    @Override
    public final String getNamespace() {
        return "jabber:client";
    }

    @Override
    public final String toXML() {
        // crc is inserted as it is, so a null crc is written as crc="null"; a read failure leaves
        // the element empty.
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\" crc=\"" + crc + "\">" + encodeBase64(localFile) + "</" + getElementName() + ">";
    }

    private static String encodeBase64(final File file) {
        String base64 = "";
        try {
            base64 = Base64.encodeToString(
                    com.google.common.io.Files.toByteArray(file),
                    Base64.DEFAULT
            );
        } catch (IOException e) {
            base64 = "";
        }
        return base64;
    }

    private static void copyFile(File sourceFile, File destFile) throws IOException {
        InputStream is = new FileInputStream(sourceFile);
        OutputStream os = new FileOutputStream(destFile);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop; each pass writes only the len bytes
        // just read.
        while ((len = is.read(buf)) > 0) {
            os.write(buf, 0, len);
        }
        is.close();
        os.close();
    }

}
