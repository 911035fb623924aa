/*
 * Immutable wrapper around one text string.
 */
package com.welrilio.communication.message;

public final class Text {
    public final String text;

    public Text(final String text) {
        this.text = text;
    }
}
