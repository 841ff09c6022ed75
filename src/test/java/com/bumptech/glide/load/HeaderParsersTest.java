/*
 * Exercises the static HeaderParsers helpers, which take a list of ImageHeaderParsers and a stream
 * or ByteBuffer. Pictures are made by Bitmap.compress under Robolectric's native graphics, so the
 * default parser sees genuine PNG and JPEG bytes. The tests expect the right type and EXIF
 * orientation, UNKNOWN and -1 for a null source, and that a parser which consumes bytes does not
 * stop the next one from reading the source from its start, even on a stream without mark support.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeaderParsersTest {
    private final ArrayPool pool = new LruArrayPool();
    private final List<ImageHeaderParser> real = Collections.singletonList(new DefaultImageHeaderParser());

    /** Consumes 4 bytes and knows nothing. */
    private static final ImageHeaderParser GREEDY = new ImageHeaderParser() {
        // Reading four bytes before giving up moves the stream or buffer on, so a later parser
        // would start mid-header unless the helper restores the start.
        public ImageType getType(InputStream is) throws IOException { is.read(new byte[4]); return UNKNOWN; }
        public ImageType getType(ByteBuffer b) { b.get(new byte[4]); return UNKNOWN; }
        // Orientation goes through getType, so it consumes the same four bytes.
        public int getOrientation(InputStream is, ArrayPool p) throws IOException { getType(is); return -1; }
        public int getOrientation(ByteBuffer b, ArrayPool p) { getType(b); return -1; }
    };

    /**
     * Fails the test if the platform cannot encode the format; the quality of 90 matters only for
     * JPEG.
     */
    private static byte[] image(Bitmap.CompressFormat f) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(f, 90, out));
        return out.toByteArray();
    }

    /** FF D8, APP1 "Exif\0\0" + big-endian TIFF with orientation 6, then a real JPEG after its FF D8. */
    private static byte[] exifJpeg() {
        byte[] jpeg = image(Bitmap.CompressFormat.JPEG);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
                'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0}, 0, 38);
        // Offset 2 drops the generated JPEG's own start marker, so the output begins with the
        // header written above.
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }

    /**
     * Only read() is overridden, so markSupported stays false and mark/reset cannot rewind this
     * stream.
     */
    private static InputStream noMark(byte[] b) {
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        return new InputStream() {
            @Override public int read() { return in.read(); }
        };
    }

    @Test
    public void realParserReadsTypeAndOrientation() throws IOException {
        byte[] png = image(Bitmap.CompressFormat.PNG), jpeg = image(Bitmap.CompressFormat.JPEG);
        // An ARGB bitmap may be reported as either PNG variant, so both are accepted.
        assertTrue(EnumSet.of(PNG, PNG_A).contains(HeaderParsers.getType(real, new ByteArrayInputStream(png), pool)));
        assertTrue(EnumSet.of(PNG, PNG_A).contains(HeaderParsers.getType(real, ByteBuffer.wrap(png))));
        assertEquals(JPEG, HeaderParsers.getType(real, new ByteArrayInputStream(jpeg), pool));
        assertEquals(JPEG, HeaderParsers.getType(real, ByteBuffer.wrap(jpeg)));
        assertEquals(6, HeaderParsers.getOrientation(real, new ByteArrayInputStream(exifJpeg()), pool));
    }

    @Test
    public void nullSourceIsUnknown() throws IOException {
        assertEquals(-1, HeaderParsers.getOrientation(real, null, pool));
        assertEquals(UNKNOWN, HeaderParsers.getType(real, null, pool));
        assertEquals(UNKNOWN, HeaderParsers.getType(real, null));
    }

    @Test
    public void laterParserSeesSourceFromStartAfterGreedyOne() throws IOException {
        List<ImageHeaderParser> list = Arrays.asList(GREEDY, new DefaultImageHeaderParser());
        byte[] jpeg = image(Bitmap.CompressFormat.JPEG);
        // GREEDY runs first, and the default parser must still find orientation 6 on a stream that
        // cannot be marked.
        assertEquals(6, HeaderParsers.getOrientation(list, noMark(exifJpeg()), pool));
        assertEquals(JPEG, HeaderParsers.getType(list, noMark(jpeg), pool));
        // For a buffer, GREEDY advances its position by four, yet JPEG is still expected.
        assertEquals(JPEG, HeaderParsers.getType(list, ByteBuffer.wrap(jpeg)));
    }
}
