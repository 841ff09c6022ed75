package text.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * US-ASCII maps each byte from 0 to 127 to the char of the same value.
 */
public class Charsets {
    /** The one charset that LineReader accepts. */
    public static final Charset SUPPORTED = StandardCharsets.US_ASCII;
}
