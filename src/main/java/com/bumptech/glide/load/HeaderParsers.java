/*
 * Runs a list of ImageHeaderParser instances in order over one image source and returns the first
 * answer that is not the "unknown" value: an orientation other than -1, or an ImageType other than
 * UNKNOWN. The two stream methods first make the stream resettable, wrapping it in a
 * RecyclableBufferedInputStream backed by the ArrayPool when mark is unsupported. They mark it
 * once and reset it after each parser, so every parser starts from the same bytes. The ByteBuffer
 * method gets the same effect by rewinding the buffer. A null source or an empty list gives -1 or
 * UNKNOWN without calling any parser, and an exception from a parser ends the loop and propagates
 * after the reset.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

public final class HeaderParsers {

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool) throws IOException {
        int result = -1;
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            // The wrapper exists only inside this call; the caller still holds its own reference
            // to the unwrapped stream.
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // Each parser reads from the marked position and the stream is rewound after every attempt.
        inputStream.mark(5242880);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = list.get(index);
            int value;
            try {
                value = imageHeaderParser.getOrientation(inputStream, pool);
            } finally {
                inputStream.reset();
            }
            // Example: if the first parser returns -1 and the second returns 6, the result is 6
            // and later parsers are never asked.
            if (value != -1) {
                result = value;
                break;
            }
        }
        return result;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool pool)
            throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        ImageHeaderParser.ImageType type;
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = list.get(index);
            try {
                type = imageHeaderParser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        type = ImageHeaderParser.ImageType.UNKNOWN;
        return type;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        ImageHeaderParser.ImageType type;
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = list.get(index);
            try {
                type = imageHeaderParser.getType(byteBuffer);
            } finally {
                // The buffer is rewound after every parser, even on an exception, so
                // the next parser does not start from where the last one stopped.
                ByteBufferUtil.rewind(byteBuffer);
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        type = ImageHeaderParser.ImageType.UNKNOWN;
        return type;
    }
}
