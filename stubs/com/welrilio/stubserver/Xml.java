/* Part of the stand-in XMPP server (JDK only): a small XML element tree and a stream reader for XMPP. */
package com.welrilio.stubserver;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element: name (with any prefix), attributes in document order, and children (elements
 * or text) in document order. The nested Reader reads an XMPP stream one top-level stanza at a time.
 */
final class Xml {
    final String name;
    final Map<String, String> attrs = new LinkedHashMap<>();
    final List<Object> kids = new ArrayList<>();

    Xml(final String name) {
        this.name = name;
    }

    Xml attr(final String key, final String value) {
        if (value != null) attrs.put(key, value);
        return this;
    }

    String attr(final String key) {
        return attrs.get(key);
    }

    Xml add(final Object kid) {
        kids.add(kid);
        return this;
    }

    /** The first child element with this name, or null. */
    Xml child(final String childName) {
        for (final Object kid : kids) {
            if (kid instanceof Xml && ((Xml) kid).name.equals(childName)) return (Xml) kid;
        }
        return null;
    }

    List<Xml> elements() {
        final List<Xml> list = new ArrayList<>();
        for (final Object kid : kids) if (kid instanceof Xml) list.add((Xml) kid);
        return list;
    }

    /** The text directly inside this element. */
    String text() {
        final StringBuilder sb = new StringBuilder();
        for (final Object kid : kids) if (kid instanceof String) sb.append(kid);
        return sb.toString();
    }

    /** The text of the named child, or null when there is no such child. */
    String childText(final String childName) {
        final Xml child = child(childName);
        return child == null ? null : child.text();
    }

    /** A copy with its own attributes and child list; the children themselves are shared. */
    Xml copy() {
        final Xml copy = new Xml(name);
        copy.attrs.putAll(attrs);
        copy.kids.addAll(kids);
        return copy;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(final StringBuilder sb) {
        sb.append('<').append(name);
        for (final Map.Entry<String, String> e : attrs.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        if (kids.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (final Object kid : kids) {
            if (kid instanceof Xml) ((Xml) kid).write(sb);
            else sb.append(escape((String) kid));
        }
        sb.append("</").append(name).append('>');
    }

    static String escape(final String s) {
        final StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads a client stream. next() returns the stream header (an element named stream:stream
     * with no children, also for a restarted stream), each top-level stanza as a whole element,
     * or null at the end of the stream. Whitespace between stanzas is skipped.
     */
    static final class StreamReader {
        private final Reader in;
        /**
         * -2 means nothing is peeked yet. An end of input (-1 from the Reader) is turned into an
         * EOFException by peek, so a stream that stops without a closing stream:stream tag ends in
         * an exception, not in a null from next().
         */
        private int peeked = -2;

        StreamReader(final Reader in) {
            this.in = in;
        }

        Xml next() throws IOException {
            while (true) {
                int c = read();
                while (c != '<') c = read();
                c = peek();
                if (c == '?' || c == '!') {
                    skipTo(c == '?' ? "?>" : ">");
                }
                else if (c == '/') {
                    read();
                    final String end = name(read());
                    skipTo(">");
                    if (end.equals("stream:stream")) return null;
                }
                else {
                    final Xml el = new Xml(name(read()));
                    final boolean empty = attributes(el);
                    if (!empty && !el.name.equals("stream:stream")) content(el);
                    return el;
                }
            }
        }

        private void content(final Xml el) throws IOException {
            final StringBuilder text = new StringBuilder();
            while (true) {
                final int c = read();
                if (c != '<') {
                    if (c == '&') text.append(entity());
                    else text.append((char) c);
                    continue;
                }
                if (text.length() > 0) {
                    el.add(text.toString());
                    text.setLength(0);
                }
                final int n = peek();
                if (n == '/') {
                    read();
                    skipTo(">");
                    return;
                }
                if (n == '!') {
                    read();
                    if (peek() == '[') {
                        // CDATA section: its text is taken as is
                        for (int i = 0; i < 7; i++) read();
                        // The seven reads before this step skip "[CDATA[". The loop collects
                        // characters up to and including "]]>", which is then cut off, so
                        // "<![CDATA[a<b]]>" adds the text "a<b" as one child.
                        final StringBuilder cdata = new StringBuilder();
                        while (cdata.length() < 3 || !cdata.substring(cdata.length() - 3).equals("]]>")) cdata.append((char) read());
                        el.add(cdata.substring(0, cdata.length() - 3));
                    }
                    else {
                        skipTo(">");
                    }
                    continue;
                }
                if (n == '?') {
                    skipTo("?>");
                    continue;
                }
                final Xml child = new Xml(name(read()));
                if (!attributes(child)) content(child);
                el.add(child);
            }
        }

        /** Reads attributes up to the end of a start tag; true when the tag closes itself. */
        private boolean attributes(final Xml el) throws IOException {
            while (true) {
                int c = read();
                while (Character.isWhitespace(c)) c = read();
                if (c == '>') return false;
                if (c == '/') {
                    skipTo(">");
                    return true;
                }
                final String key = name(c);
                c = read();
                while (c != '=') c = read();
                c = read();
                while (c != '"' && c != '\'') c = read();
                final int quote = c;
                final StringBuilder value = new StringBuilder();
                for (c = read(); c != quote; c = read()) {
                    if (c == '&') value.append(entity());
                    else value.append((char) c);
                }
                el.attrs.put(key, value.toString());
            }
        }

        /** A name starting with the given character; the character after it is left unread. */
        private String name(final int first) throws IOException {
            final StringBuilder sb = new StringBuilder().append((char) first);
            for (int c = peek(); !Character.isWhitespace(c) && c != '>' && c != '/' && c != '='; c = peek()) {
                sb.append((char) read());
            }
            return sb.toString();
        }

        private String entity() throws IOException {
            final StringBuilder sb = new StringBuilder();
            for (int c = read(); c != ';'; c = read()) sb.append((char) c);
            final String e = sb.toString();
            switch (e) {
                case "lt": return "<";
                case "gt": return ">";
                case "amp": return "&";
                case "quot": return "\"";
                case "apos": return "'";
                default:
                    // A numeric reference is taken as decimal or hex: "#65" parses "65" and "#x41"
                    // parses "41" base 16, both giving "A". Any other name, such as "nbsp",
                    // reaches parseInt and throws NumberFormatException.
                    final int code = e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
                    return new String(Character.toChars(code));
            }
        }

        private void skipTo(final String end) throws IOException {
            int matched = 0;
            while (matched < end.length()) {
                final int c = read();
                // On a mismatch, the match restarts at 1 when the character can begin the marker.
                // Skipping to "?>" through "??>": the first '?' gives 1, the second '?' gives 1
                // again, then '>' gives 2 and the loop stops.
                matched = c == end.charAt(matched) ? matched + 1 : (c == end.charAt(0) ? 1 : 0);
            }
        }

        private int peek() throws IOException {
            if (peeked == -2) peeked = in.read();
            if (peeked < 0) throw new EOFException();
            return peeked;
        }

        private int read() throws IOException {
            final int c = peek();
            peeked = -2;
            return c;
        }
    }
}
