/*
 * Tests LineReader over ASCII input: lines end at LF or CRLF, and a lone CR stays in the line;
 * lines that cross its internal chunk boundary come back whole. The 8191 characters plus '\r' that
 * fill the first chunk exactly make that chunk 8192 bytes. A last line with no LF raises
 * EOFException instead of being returned, any charset other than Charsets.SUPPORTED is refused,
 * closing twice is allowed, and reading after close throws IOException.
 */
package text.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class LineReaderTest {
    private static LineReader reader(String s) {
        // US_ASCII gives one byte per character, so character counts match chunk offsets exactly.
        return new LineReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.US_ASCII)), Charsets.SUPPORTED);
    }

    private static String rep(char c, int n) {
        char[] a = new char[n];
        Arrays.fill(a, c);
        return new String(a);
    }

    private static void assertEof(LineReader r) throws IOException {
        try {
            r.readLine();
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void readsLinesEndedByLfAndCrLf() throws IOException {
        LineReader r = reader("a\nbc\r\n\r\n\nd\re\n");
        assertEquals("a", r.readLine());
        assertEquals("bc", r.readLine());
        assertEquals("", r.readLine());
        assertEquals("", r.readLine());
        // A CR not followed by LF does not end a line.
        assertEquals("d\re", r.readLine());
        assertEof(r);
    }

    @Test
    public void lineCrossingBufferBoundaryComesBackWhole() throws IOException {
        String a = rep('a', 8191), b = rep('b', 9000), c = rep('c', 10);
        // "a...a\r" fills the first chunk exactly, so its '\n' begins the second.
        LineReader r = reader(a + "\r\n" + b + "\r\n" + c + "\n");
        assertEquals(a, r.readLine());
        assertEquals(b, r.readLine());
        assertEquals(c, r.readLine());
        assertEof(r);
        String d = rep('d', 8189);
        // "x\n" takes 2 bytes and 8189 d's follow, so the '\r' is byte 8192.
        r = reader("x\n" + d + "\r\ny\n"); // '\r' ends chunk 1 after a line already read from it
        assertEquals("x", r.readLine());
        assertEquals(d, r.readLine());
        assertEquals("y", r.readLine());
    }

    @Test
    public void lastLineWithoutLfGivesEof() throws IOException {
        assertEof(reader(""));
        LineReader r = reader("a\nb");
        assertEquals("a", r.readLine());
        assertEof(r);
        assertEof(r);
        // 9000 bytes without an LF still give EOF, even though they span more than one chunk.
        assertEof(reader(rep('z', 9000)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesOtherCharset() {
        new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.UTF_8);
    }

    @Test(expected = IOException.class)
    public void readAfterCloseThrows() throws IOException {
        LineReader r = reader("a\n");
        r.close();
        // The second close must not throw; only the read after it does.
        r.close();
        r.readLine();
    }
}
