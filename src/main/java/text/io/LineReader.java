/*
 * Reads lines from a byte stream through its own 8192-byte buffer, splitting on "\n" and dropping
 * a "\r" just before it. readLine scans the buffered bytes first. Only when no newline is buffered
 * does it copy chunks into a growing byte stream until one arrives. readLine and close both lock
 * on the input stream, and close sets buffer to null, which readLine checks first.
 */
package text.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    /**
     * The underlying stream.
     */
    public final InputStream inputStream;

    /**
     * The buffer.
     */
    public byte[] buffer;

    /**
     * The position.
     */
    public int pos;

    /**
     * The end.
     */
    public int end;

    /**
     * The charset.
     */
    public final Charset charset;

    public LineReader(InputStream inputStream, Charset charset) {
        if (charset == null)
            throw new NullPointerException();
        // Only the one charset in Charsets.SUPPORTED is accepted; any other throws.
        if (!charset.equals(Charsets.SUPPORTED))
            throw new IllegalArgumentException("Unsupported encoding");

        this.inputStream = inputStream;
        this.charset = charset;
        buffer = new byte[8192];
    }

    /**
     * Overwrites the whole buffer, so callers must have used or copied pos..end first. At end of
     * stream it throws EOFException and leaves pos and end untouched.
     */
    public final void fillBuffer() throws IOException {
        int result = inputStream.read(buffer, 0, buffer.length);
        if (result == -1)
            throw new EOFException();
        pos = 0;
        end = result;
    }

    /**
     * Reads the next line from the input stream.
     *
     * <p>Lines can end with "\r\n" or "\n".
     *
     * @return The next line.
     * @throws IOException If an I/O error occurs, the stream is closed or the end of the stream is reached.
     */
    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buffer == null)
                throw new IOException("LineReader is closed");

            if (pos >= end)
                fillBuffer();

            for (int i = pos; i != end; ++i) {
                if (buffer[i] == '\n') {
                    // Example: with bytes a, b, \r, \n at pos 0, the newline is at 3, lineEnd is
                    // 2, the line is "ab" and pos becomes 4.
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String result = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return result;
                }
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(end - pos + 80) {

                @Override
                public String toString() {
                    int lineEnd = count > 0 && buf[count - 1] == '\r' ? count - 1 : count;
                    try {
                        return new String(buf, 0, lineEnd, charset.name());
                    } catch (UnsupportedEncodingException ex) {
                        throw new AssertionError(ex);
                    }
                }
            };

            while (true) {
                outputStream.write(buffer, pos, end - pos);
                // Set before refilling so that if fillBuffer throws, pos >= end holds and the next
                // call refills instead of rereading old bytes.
                end = -1;
                fillBuffer();
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        // When the newline is the first byte of the new chunk, nothing is added,
                        // and a "\r" that ended the previous chunk is still stripped by toString.
                        if (i != pos)
                            outputStream.write(buffer, pos, i - pos);
                        pos = i + 1;
                        return outputStream.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (inputStream) {
            if (buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }
    }
}
