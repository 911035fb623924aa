/* Stand-in for libphonenumber's obfuscated NumberParseException (com.google.c.a.a). */
package com.google.c.a;

public class a extends Exception {

    public a(final Throwable cause) {
        super(cause);
    }
}
