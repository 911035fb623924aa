/*
 * Base attachment plus a url; its constructor takes the same arguments in the same order as
 * ThumbnailAttachment's, with url between caption and duration.
 */
package com.welrilio.communication.message.attachment;

import com.welrilio.model.config.AttachmentType;

public final class UrlAttachment extends BaseAttachment {

    public final String url;

    public UrlAttachment(
            final int kind,
            final String path,
            final String name,
            final String caption,
            final String url,
            final long duration,
            final boolean playable,
            final AttachmentType type,
            final String body
    ) {
        super(kind, path, name, caption, duration, playable, type, body);

        this.url = url;
    }

}
