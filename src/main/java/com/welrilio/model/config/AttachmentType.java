/*
 * Enumerates four attachment kinds: audio, thumbnail image, full image, or none.
 */
package com.welrilio.model.config;

public enum AttachmentType {
    Audio, ImageThumbnail, FullImage, None
}
