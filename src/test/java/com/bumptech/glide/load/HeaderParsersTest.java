/*
 * Tests HeaderParsers.getOrientation and getType over a list of fake parsers. Each fake parser
 * records the first byte it reads and then reads one more, so a stream that is not rewound between
 * parsers would show up as a wrong first byte. The first test checks that the first definite
 * answer wins, that later parsers are never asked, and that each parser reads from the start of
 * the stream. The second test checks that null input, or a list where no parser knows the answer,
 * gives the unknown value (-1 for orientation) without calling any parser.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeaderParsersTest {

    /** Reads the first byte it is given, then answers the fixed orientation and type. */
    static class Parser implements ImageHeaderParser {
        final int orientation;
        final ImageType type;
        /**
         * One entry for each stream or buffer call, in order, kept across calls.
         */
        final List<Integer> firstBytes = new ArrayList<>();

        Parser(int orientation, ImageType type) {
            this.orientation = orientation;
            this.type = type;
        }

        @Override
        public ImageType getType(InputStream is) throws IOException {
            firstBytes.add(is.read());
            // The extra read moves the stream on, so the next parser would see 8 instead of 7
            // unless the stream is reset.
            is.read();
            return type;
        }

        @Override
        public ImageType getType(ByteBuffer byteBuffer) {
            // get(0) reads by index and does not change the buffer's position.
            firstBytes.add((int) byteBuffer.get(0));
            return type;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
            firstBytes.add(is.read());
            is.read();
            return orientation;
        }

        @Override
        public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) {
            return orientation;
        }
    }

    final ArrayPool pool = new LruArrayPool();

    @Test
    public void firstDefiniteOrientationWinsAndEachParserStartsAtTheTop() throws IOException {
        Parser unsure = new Parser(-1, ImageHeaderParser.ImageType.UNKNOWN);
        Parser sure = new Parser(6, ImageHeaderParser.ImageType.PNG);
        Parser later = new Parser(3, ImageHeaderParser.ImageType.JPEG);
        List<ImageHeaderParser> parsers = Arrays.<ImageHeaderParser>asList(unsure, sure, later);

        // unsure answers -1, so sure is asked next; its 6 ends the search and later is never
        // called.
        assertEquals(6, HeaderParsers.getOrientation(parsers, new ByteArrayInputStream(new byte[] {7, 8, 9}), pool));
        assertEquals(Arrays.asList(7), unsure.firstBytes);
        // sure also saw 7 even though unsure read two bytes, so the stream was rewound between
        // parsers.
        assertEquals(Arrays.asList(7), sure.firstBytes);
        assertEquals(0, later.firstBytes.size());

        assertEquals(ImageHeaderParser.ImageType.PNG, HeaderParsers.getType(parsers, new ByteArrayInputStream(new byte[] {5, 1}), pool));
        assertEquals(ImageHeaderParser.ImageType.PNG, HeaderParsers.getType(parsers, ByteBuffer.wrap(new byte[] {4})));
        // In both getType calls, unsure answers UNKNOWN first and sure gives PNG; the recorded 5
        // and 4 show that each call read from the start of its own input.
        assertEquals(Arrays.asList(7, 5, 4), sure.firstBytes);
        assertEquals(0, later.firstBytes.size());
    }

    @Test
    public void nullInputOrNoAnswerGivesTheUnknownValue() throws IOException {
        Parser unsure = new Parser(-1, ImageHeaderParser.ImageType.UNKNOWN);
        List<ImageHeaderParser> parsers = Arrays.<ImageHeaderParser>asList(unsure);
        assertEquals(-1, HeaderParsers.getOrientation(parsers, (InputStream) null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, HeaderParsers.getType(parsers, (InputStream) null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, HeaderParsers.getType(parsers, null));
        // Null input returns at once, before any parser is called, so nothing was recorded.
        assertEquals(0, unsure.firstBytes.size());
        // When every parser answers -1, -1 is returned.
        assertEquals(-1, HeaderParsers.getOrientation(parsers, new ByteArrayInputStream(new byte[] {1}), pool));
    }
}
