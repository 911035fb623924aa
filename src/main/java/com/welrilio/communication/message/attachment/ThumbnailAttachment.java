/*
 * Base attachment plus a url.
 */
package com.welrilio.communication.message.attachment;

import com.welrilio.model.config.AttachmentType;

public final class ThumbnailAttachment extends BaseAttachment {

    public final String url;

    public ThumbnailAttachment(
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
        // The url argument sits between caption and duration here, while the base constructor has
        // no url slot, so the argument order differs from BaseAttachment's.
        super(kind, path, name, caption, duration, playable, type, body);

        this.url = url;
    }

}
