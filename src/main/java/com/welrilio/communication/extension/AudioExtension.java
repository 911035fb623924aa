/*
 * Carries an audio file inside a message as a base64 element in the jabber:client namespace. A
 * sent extension wraps an existing File. A received one is built from the parsed base64, written
 * to disk at once, and keeps only the resulting File. toXML rereads and encodes the file on each
 * call.
 */
package com.welrilio.communication.extension;

import android.util.Base64;

import com.welrilio.WelriLioApplication;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;

public final class AudioExtension implements PacketExtension {

    /**
     * The source of the payload; toXML reads it in full, so the file must still exist when the
     * packet is serialized.
     */
    public final File file;

    public AudioExtension(final File file) {
        this.file = file;
    }

    /**
     * Decodes base64 into files/welrilio/received/<fileName> during construction; the File is
     * kept even if the write fails.
     */
    public AudioExtension(final String base64, final String fileName) {
        file = decodeToFile(base64, fileName);
    }

    @Override
    public final String getElementName() {
        return "audio";
    }

    @Override
    public final String getNamespace() {
        return "jabber:client";
    }

    @Override
    public final String toXML() {
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\">" + encodeBase64(file) + "</" + getElementName() + ">";
    }

    /**
     * Base64.DEFAULT wraps the output into lines. A read failure gives an empty string, so the
     * element goes out with no content.
     */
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

    private static File decodeToFile(final String base64, final String fileName) {
        File file = new File(
                WelriLioApplication.getInstance().getFilesDir(),
                "/welrilio/received/" + fileName
        );
        try {
            com.google.common.io.Files.write(
                    Base64.decode(base64, Base64.DEFAULT),
                    file
            );
        } catch (IOException e) {
            // Write failures are ignored
        }
        return file;
    }

}
