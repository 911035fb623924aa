package com.welrilio.communication.message;

/**
 * Immutable wrapper for one int count; negative values are accepted.
 */
public final class Counter {
    public final int value;

    public Counter(final int value) {
        this.value = value;
    }
}
