/*
 * Immutable wrapper around a single integer status code.
 */
package com.welrilio.communication.message;

public final class StatusCode {
    public final int code;

    public StatusCode(final int code) {
        this.code = code;
    }
}
