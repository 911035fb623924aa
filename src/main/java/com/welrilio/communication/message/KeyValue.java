/*
 * Immutable pair of a string key and a string value.
 */
package com.welrilio.communication.message;

public final class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
