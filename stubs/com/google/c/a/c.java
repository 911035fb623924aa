/* Stand-in for libphonenumber's obfuscated PhoneNumberUtil (com.google.c.a.c): hands on to com.google.i18n.phonenumbers. */
package com.google.c.a;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class c {

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    /** getRegionCodeForCountryCode. */
    public String a(final int countryCode) {
        return PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
    }

    /** parse(number, defaultRegion). */
    public k a(final String number, final String region) throws a {
        try {
            final Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, region);
            final k result = new k();
            result.a = parsed.getCountryCode();
            result.c = parsed.getNationalNumber();
            return result;
        } catch (final NumberParseException e) {
            throw new a(e);
        }
    }
}
