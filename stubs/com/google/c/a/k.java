/* Stand-in for libphonenumber's obfuscated Phonenumber.PhoneNumber (com.google.c.a.k): a = country code, c = national number. */
package com.google.c.a;

public class k {
    public int a;
    public long c;
}
