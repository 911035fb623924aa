/*
 * Mutable holder whose name can be replaced after construction.
 */
package com.welrilio.communication.message;

public final class NameHolder {
    public String name;

    public NameHolder(final String name) {
        this.name = name;
    }
}
