/*
 * Immutable wrapper that carries a single Attachment reference.
 */
package com.welrilio.communication.message.attachment;

public final class AttachmentHolder {

    public final Attachment attachment;

    public AttachmentHolder(Attachment attachment) {
        this.attachment = attachment;
    }
}
