/*
 * Asks a list of image header parsers, in order, for an image's orientation or format and returns
 * the first answer that is not the "unknown" value, -1 or UNKNOWN. The source can be an
 * InputStream, a ByteBuffer or a file descriptor behind a ParcelFileDescriptorRewinder. Each
 * public method wraps its source in a small reader callback, and the two Internal loops walk the
 * parsers through that callback. The stream and descriptor callbacks put the source back at its
 * start after every parser, by reset to a mark or by rewinding, so the next parser and the caller
 * both read from the beginning.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class HeaderParsers {
    public interface OrientationReader {
        int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        // A null stream yields -1 without asking any parser.
        if (is == null) {
            return -1;
        }
        InputStream toProcess = is;
        // A stream that cannot mark is wrapped in a buffered stream backed by the pool, so the
        // reset after each parser works.
        if (!is.markSupported()) {
            toProcess = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Mark up to 5 MB so the stream can be reset after each parser
        toProcess.mark(5242880);
        final InputStream finalIs = toProcess;
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // Reset sits in finally, so the stream is back at the mark even when a parser
                    // throws and the exception ends the search.
                    finalIs.reset();
                }
            }
        });
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder imageRewinder, final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(parsers, new OrientationReader() {
            @Override
            public int getOrientation(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bis = null;
                int orientation;
                try {
                    // Each parser gets a fresh buffered stream over the descriptor, rewound to the
                    // start first.
                    bis = new RecyclableBufferedInputStream(new FileInputStream(imageRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    orientation = parser.getOrientation(bis, byteArrayPool);
                } catch (Throwable th) {
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e2) {
                        }
                    }
                    // Rewinds again before rethrowing, so the caller gets the descriptor back at
                    // its start even on failure.
                    imageRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    // A failure to close is ignored because the orientation has already been read.
                    bis.close();
                } catch (IOException e) {
                }
                imageRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * Stops at the first result other than -1: parsers answering -1 and then 6 give 6, and later
     * parsers are not asked; an empty list gives -1.
     */
    public static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            int result = callback.getOrientation(parsers.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        // A null buffer yields UNKNOWN without asking any parser.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                return parser.getType(buffer);
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream toProcess = is;
        if (!is.markSupported()) {
            toProcess = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Mark up to 5 MB so the stream can be reset after each parser
        toProcess.mark(5242880);
        final InputStream finalIs = toProcess;
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                    // reset runs in finally, so each parser starts from the mark.
                    return parser.getType(finalIs);
                } finally {
                    finalIs.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder imageRewinder, final ArrayPool byteArrayPool) throws IOException {
        return getTypeInternal(parsers, new TypeReader() {
            @Override
            public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bis = null;
                ImageHeaderParser.ImageType type;
                try {
                    // Same descriptor handling as the orientation version: rewind, read through a
                    // fresh buffered stream, close, rewind again.
                    bis = new RecyclableBufferedInputStream(new FileInputStream(imageRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    type = parser.getType(bis);
                } catch (Throwable th) {
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e2) {
                        }
                    }
                    imageRewinder.rewindAndGet();
                    throw th;
                }
                try {
                    bis.close();
                } catch (IOException e) {
                }
                imageRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN, so the order of the list decides which parser
     * wins; an empty list gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = callback.getType(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
