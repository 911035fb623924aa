/* Stand-in for the obfuscated Guava Files (com.google.b.e.l): hands on to com.google.common.io.Files. */
package com.google.b.e;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public final class l {

    private l() {
    }

    public static void a(final byte[] from, final File to) throws IOException {
        Files.write(from, to);
    }

    public static byte[] a(final File file) throws IOException {
        return Files.toByteArray(file);
    }

    public static void a(final File from, final File to) throws IOException {
        Files.copy(from, to);
    }
}
