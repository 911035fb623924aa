/*
 * Common immutable fields shared by ThumbnailAttachment and UrlAttachment.
 */
package com.welrilio.communication.message.attachment;

import com.welrilio.model.config.AttachmentType;

public class BaseAttachment {

    public final int kind;
    public final String path;
    public final String name;
    public final String caption;
    public final long duration;
    public final boolean playable;
    public final AttachmentType type;
    public final String body;

    /**
     * The constructor is package-private, so only code in this package, such as the two
     * subclasses, can create an instance directly.
     */
    BaseAttachment(
            final int kind,
            final String path,
            final String name,
            final String caption,
            final long duration,
            final boolean playable,
            final AttachmentType type,
            final String body
    ) {
        this.kind = kind;
        this.path = path;
        this.name = name;
        this.caption = caption;
        this.duration = duration;
        this.playable = playable;
        this.type = type;
        this.body = body;
    }
}
