/*
 * Describes one attachment. The identity, routing and type data are fixed in the constructor,
 * while the file locations and size are filled in afterwards.
 */
package com.welrilio.communication.message.attachment;

import com.welrilio.model.config.AttachmentType;

import java.io.File;

public final class Attachment {

    public final String id;
    public final String sender;
    public final String recipient;
    public final String fileName;
    public final boolean encrypted;
    public final AttachmentType attachmentType;
    public final String mimeType;

    /**
     * These stay null until other code sets them; size starts at zero.
     */
    public File cacheFile;
    public File outputFile;
    public File partialFile;

    public File thumbnailFile;

    public long size;

    public long createdAt;

    public Attachment(
            final String id,
            final String sender,
            final String recipient,
            final String fileName,
            final boolean encrypted,
            final AttachmentType attachmentType,
            final String mimeType
    ) {
        this.id = id;
        this.sender = sender;
        this.recipient = recipient;
        this.fileName = fileName;
        this.encrypted = encrypted;
        this.attachmentType = attachmentType;
        this.mimeType = mimeType;
        // Creation time in epoch milliseconds, taken when the object is built; callers may
        // overwrite it.
        this.createdAt = System.currentTimeMillis();
    }

}
