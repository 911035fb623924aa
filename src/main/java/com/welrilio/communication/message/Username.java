/*
 * Wraps a jid and derives its local part on request.
 */
package com.welrilio.communication.message;

public final class Username {
    private final String jid;

    public Username(final String jid) {
        this.jid = jid;
    }

    /**
     * "bob@host" gives "bob", "a@b@c" gives "a", and a jid without @ is returned unchanged.
     */
    public final String getLocalPart() {
        if (!jid.contains("@")) {
            return jid;
        } else {
            return jid.split("@")[0];
        }
    }
}
