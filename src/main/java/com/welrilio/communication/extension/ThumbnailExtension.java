package com.welrilio.communication.extension;

import android.util.Base64;

import com.welrilio.WelriLioApplication;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A XMPP extension for a received thumbnail file.
 */
public final class ThumbnailExtension implements PacketExtension {
    /** Saved thumbnail file. */
    public final File file;
    /** Thumbnail's CRC value. */
    public final String crc;

    /**
     * Creates a new instance of received thumbnail file.
     * @param thumbnail the raw picture thumbnail (received in Base64-encoded format).
     * @param receivedFilename name under which the thumbnail is stored.
     * @param crc the thumbnail's CRC value.
     */
    public ThumbnailExtension(final String thumbnail, final String receivedFilename,
            final String crc) {
        // The thumbnail is decoded and written to disk here, during construction, so the file
        // exists before the object does.
        this.file = saveReceivedFile(thumbnail, receivedFilename);
        this.crc = crc;
    }

    /**
     * Creates a new instance of thumbnail file to be sent.
     * @param file file to be sent.
     * @param crc the thumbnail's CRC value.
     */
    public ThumbnailExtension(final File file, final String crc) {
        this.file = file;
        this.crc = crc;
    }

    @Override
    public final String getElementName() {
        return "thumbnail";
    }

    @Override
    public final String getNamespace() {
        return "jabber:client";
    }

    @Override
    public final String toXML() {
        // The file is read again on every call, so the body reflects its current contents.
        final StringBuilder builder = new StringBuilder("<")
            .append(getElementName())
            .append(" xmlns=\"")
            .append(getNamespace())
            .append("\"")
            .append(" crc=\"")
            .append(crc)
            .append("\"")
            .append(">")
            .append(readFileAsBase64(file))
            .append("</")
            .append(getElementName())
            .append(">");

        return builder.toString();
    }

    /**
     * Returns an empty string if the file can't be read, which gives an empty element body.
     */
    private static String readFileAsBase64(final File file) {
        String result = "";
        try {
            final byte[] readFile;
            readFile = com.google.common.io.Files.toByteArray(file);
            // DEFAULT wraps the output with line breaks.
            result = Base64.encodeToString(readFile, Base64.DEFAULT);
        } catch (IOException e) {
            // Ignore any I/O issues.
        }
        return result;
    }

    /**
     * Returns the target file whether or not the write succeeded. I/O errors are ignored, but bad
     * Base64 or a name outside the directory throws IllegalArgumentException.
     */
    private static File saveReceivedFile(final String base64Contents, final String filename) {
        final String internalPath = "/welrilio/received/";
        final File directory = new File(WelriLioApplication.getInstance().getFilesDir(),
                internalPath);
        final File file = new File(directory, filename);
        try {
            // Canonical paths resolve ".." and symbolic links. The appended separator stops a
            // sibling such as "received2" from matching the prefix.
            if (!file.getCanonicalPath().startsWith(
                    directory.getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException("Invalid thumbnail filename: " + filename);
            }
            final byte[] bytes = Base64.decode(base64Contents, Base64.DEFAULT);
            com.google.common.io.Files.write(bytes, file);
        } catch (IOException e) {
            // Ignore any I/O issues.
        }
        return file;
    }
}
