/*
 * Static helpers for NIO buffers. They allocate buffers in native byte order, on the heap or as
 * direct memory, and write and read strings in two layouts: a short length followed by UTF-16
 * chars, or UTF-8 bytes ended by a zero byte. They also load files into buffers and copy data
 * between streams, buffers and channels. Each typed allocator goes through createHeapByteBuffer or
 * createByteBuffer and converts an element count to bytes by shifting. Most I/O failures are
 * rethrown as unchecked RuntimeExceptions.
 */
package com.amazon.geo.client.renderer.util;

import com.amazon.geo.client.maps.util.MapsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Utility class for common buffer related procedures.
 */
public final class BufferUtils {

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Create a <code>ByteBuffer</code> on the heap using the native
     * {@link ByteOrder}.
     *
     * @param size
     *            the size of the new buffer
     * @return the newly created <code>ByteBuffer</code>
     */
    public static ByteBuffer createHeapByteBuffer(final int size) {
        // The order call is needed because ByteBuffer.allocate starts big-endian; typed views made
        // later from this buffer take on its order.
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    public static ShortBuffer createHeapShortBuffer(final int size) {
        // size is an element count, so shifting by 1 gives bytes, e.g. 10 shorts become 20 bytes.
        return createHeapByteBuffer(size << 1).asShortBuffer(); // NOTE:
                                                                // createHeapByteBuffer(size
                                                                // << 1) will
                                                                // use the
                                                                // native byte
                                                                // order
    }

    public static IntBuffer createHeapIntBuffer(final int size) {
        // Shifting by 2 gives 4 bytes per int, e.g. 10 ints become 40 bytes.
        return createHeapByteBuffer(size << 2).asIntBuffer(); // NOTE:
                                                              // createHeapByteBuffer(size
                                                              // << 2) will use
                                                              // the native
                                                              // byte order
    }

    public static FloatBuffer createHeapFloatBuffer(final int size) {
        return createHeapByteBuffer(size << 2).asFloatBuffer(); // NOTE:
                                                                // createHeapByteBuffer(size
                                                                // << 2) will
                                                                // use the
                                                                // native byte
                                                                // order
    }

    /**
     * Shifting by 3 gives 8 bytes per double, e.g. 10 doubles become 80 bytes.
     */
    public static DoubleBuffer createHeapDoubleBuffer(final int size) {
        return createHeapByteBuffer(size << 3).asDoubleBuffer(); // NOTE:
                                                                 // createHeapByteBuffer(size
                                                                 // << 3) will
                                                                 // use the
                                                                 // native byte
                                                                 // order
    }

    public static ByteBuffer createByteBuffer(final int size) {
        // Same as createHeapByteBuffer but allocateDirect places the memory outside the
        // garbage-collected heap; the typed create* helpers below all build on this one.
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    public static ShortBuffer createShortBuffer(final int size) {
        return createByteBuffer(size << 1).asShortBuffer(); // NOTE:
                                                            // createByteBuffer(size
                                                            // << 1) will use
                                                            // the native byte
                                                            // order
    }

    public static IntBuffer createIntBuffer(final int size) {
        return createByteBuffer(size << 2).asIntBuffer(); // NOTE:
                                                          // createByteBuffer(size
                                                          // << 2) will use the
                                                          // native byte order
    }

    public static FloatBuffer createFloatBuffer(final int size) {
        return createByteBuffer(size << 2).asFloatBuffer(); // NOTE:
                                                            // createByteBuffer(size
                                                            // << 2) will use
                                                            // the native byte
                                                            // order
    }

    public static DoubleBuffer createDoubleBuffer(final int size) {
        return createByteBuffer(size << 3).asDoubleBuffer(); // NOTE:
                                                             // createByteBuffer(size
                                                             // << 3) will use
                                                             // the native byte
                                                             // order
    }

    /**
     * Writes a 2-byte length, then 2 bytes per char in the buffer's byte order, e.g. "ab" takes 2
     * + 4 = 6 bytes, matching sizeOfString. A null string writes length 0, which getString reads
     * back as an empty string. The cast to short keeps only the low 16 bits of the length.
     */
    public static void putString(final String str, final ByteBuffer out) {
        if (str == null) {
            out.putShort((short) 0);
        } else {
            out.putShort((short) str.length());
            for (int k = 0; k < str.length(); ++k) {
                out.putChar(str.charAt(k));
            }
        }
    }

    /**
     * Writes the UTF-8 bytes, then a single zero byte; null writes only the zero byte. The byte
     * count matches sizeOfStringUTF8NullTerm, e.g. "é" is 2 UTF-8 bytes plus the terminator, 3 in
     * all.
     */
    public static void putStringUTF8NullTerm(final String str, final ByteBuffer out) {
        if (str == null) {
            out.put((byte) 0);
        } else {
            try {
                out.put(str.getBytes("UTF-8"));
            } catch (final Exception e) {
                // Turns the checked UnsupportedEncodingException into an unchecked one so callers
                // need no throws clause.
                throw new RuntimeException(e);
            }
            out.put((byte) 0);
        }
    }

    public static int sizeOfStringUTF8NullTerm(final String str) {
        try {
            return str == null ? 1 : str.getBytes("UTF-8").length + 1;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the layout written by putString. getShort is signed, so a stored length above 32767
     * comes back negative and the loop appends nothing.
     */
    public static String getString(final ByteBuffer in) {
        final int length = in.getShort();
        final StringBuffer buffer = new StringBuffer();
        for (int k = 0; k < length; ++k) {
            buffer.append(in.getChar());
        }
        return buffer.toString();
    }

    /**
     * Reads a 2-byte length, then exactly that many UTF-8 bytes. This layout has a length prefix
     * and no terminator, unlike the one written by putStringUTF8NullTerm.
     */
    public static String getStringUTF8(final ByteBuffer buffer) {
        final int length = buffer.getShort(); // really just an unsigned short
                                              // but let's not worry about that
                                              // now..
        final byte[] bytes = new byte[length];
        buffer.get(bytes);
        try {
            return new String(bytes, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // should never happen..
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts 2 bytes per char plus the 2-byte length prefix, e.g. "abc" gives 3 * 2 + 2 = 8. A
     * null string counts only the prefix.
     */
    public static int sizeOfString(final String str) {
        return str == null ? 2 : str.length() * 2 + 2; // *2 because of
                                                       // char->byte
    }

    /**
     * Converts a typed buffer's element position into a byte offset, e.g. a FloatBuffer at
     * position 3 gives 12. Any other buffer type, including ByteBuffer, is taken as one byte per
     * element.
     */
    public static int getOffset(final Buffer buffer) {
        if (buffer instanceof FloatBuffer || buffer instanceof IntBuffer) {
            return buffer.position() << 2; // *4 because of float/int->byte
        } else if (buffer instanceof ShortBuffer || buffer instanceof CharBuffer) {
            return buffer.position() << 1; // *2 because of short/char->byte
        } else if (buffer instanceof DoubleBuffer || buffer instanceof LongBuffer) {
            return buffer.position() << 3; // *8 because of double/long->byte
        } else {
            return buffer.position();
        }
    }

    /**
     * Loads the whole file into a direct buffer in native order and returns it rewound to position
     * 0. The file length is cast to int, so the buffer size is limited to int range.
     */
    public static ByteBuffer bufferFromFile(final String fullName) {
        FileInputStream raFile = null;
        FileChannel ch = null;
        ByteBuffer buffer;
        try {
            final File file = new File(fullName);
            raFile = new FileInputStream(file);
            ch = raFile.getChannel();
            buffer = BufferUtils.createByteBuffer((int) file.length());
            // FileChannel.read may fill only part of the buffer, so the loop repeats until the
            // buffer has no room left.
            while (buffer.hasRemaining()) {
                ch.read(buffer);
            }
            // Resets the position to 0 after filling so the caller reads from the start.
            buffer.rewind();
        } catch (final Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (ch != null) {
                    ch.close();
                }
                if (raFile != null) {
                    raFile.close();
                }
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        }
        return buffer;
    }

    /**
     * Maps the file instead of copying it. A mapped buffer stays valid after its channel and
     * stream are closed, so closing the stream in finally leaves the result usable. Unlike the
     * allocators, this sets little-endian order rather than native order.
     */
    public static ByteBuffer bufferFromMappedFile(final String fullName, final FileChannel.MapMode mode) {
        FileInputStream raFile = null;
        ByteBuffer buffer;
        try {
            final File file = new File(fullName);
            raFile = new FileInputStream(file);
            final FileChannel ch = raFile.getChannel();
            buffer = ch.map(mode, 0, file.length()).order(ByteOrder.LITTLE_ENDIAN);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (final Exception e) {
                    throw new RuntimeException();
                }
            }
        }
        return buffer;
    }

    /**
     * Copies in chunks the size of copyBuffer until read returns -1. A read of 0 also ends the
     * loop, which covers a zero-length copyBuffer. Neither stream is closed here.
     */
    public static void transfer(
            final InputStream is,
            final OutputStream os,
            final byte[] copyBuffer)
            throws IOException {
        int len;
        while ((len = is.read(copyBuffer)) != -1 && len > 0) {
            os.write(copyBuffer, 0, len);
        }
    }

    /**
     * outBuffer must have room for the whole stream; ByteBuffer.put throws BufferOverflowException
     * when it runs out.
     */
    public static void streamToBuffer(
            final InputStream is,
            final byte[] copyBuffer,
            final ByteBuffer outBuffer)
            throws IOException {
        int len;
        while ((len = is.read(copyBuffer)) != -1 && len > 0) {
            outBuffer.put(copyBuffer, 0, len);
        }
    }

    /**
     * Collects the entire stream into memory through transfer and returns it as one array.
     */
    public static byte[] streamToBytes(final InputStream is, final byte[] copyBuffer)
            throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        transfer(is, out, copyBuffer);
        return out.toByteArray();
    }

    /**
     * Narrows src's limit for a moment so that dst.put copies exactly numBytes from src's
     * position, then restores the limit. For example, with position 4, limit 20 and numBytes 6,
     * the limit becomes 10, bytes 4 to 9 are copied, the limit returns to 20 and the position ends
     * at 10. If numBytes exceeds what remains, the limit call throws.
     */
    public static void write(final ByteBuffer dst, final ByteBuffer src, final int numBytes) {
        final int prev = src.limit();
        src.limit(src.position() + numBytes);
        dst.put(src);
        src.limit(prev);
    }

    /**
     * A channel write may take only part of the buffer, so the loop repeats until position reaches
     * limit.
     */
    public static void writeBufferToChannel(final ByteBuffer buffer, final WritableByteChannel channel) {
        try {
            while (buffer.hasRemaining()) {
                channel.write(buffer);
            }
        } catch (final Exception e) {
            throw new RuntimeException("Failed to transfer data to channel", e);
        }
    }

    /**
     * Writes the bytes from the buffer's position to its limit. FileOutputStream creates the file
     * or truncates an existing one.
     */
    public static void writeBufferToFile(final ByteBuffer buffer, final String path) {
        try {
            final FileOutputStream out = new FileOutputStream(path);
            final FileChannel channel = out.getChannel();
            writeBufferToChannel(buffer, channel);
            channel.close();
            out.close();
        } catch (final Exception e) {
            throw new RuntimeException("Failed to write buffer " + buffer + " to path [" + path
                    + "]", e);
        }
    }

    /**
     * Works like streamToBuffer, but logs the buffer's state and rethrows any failure unchecked.
     */
    public static void readBytesFromInputStream(final InputStream input, final ByteBuffer buffer,
            final byte[] copy_buffer) {
        try {
            int len;
            while ((len = input.read(copy_buffer)) != -1 && len > 0) {
                buffer.put(copy_buffer, 0, len);
            }
        } catch (final Exception e) {
            MapsLog.warn("ByteBuffer", "Exception writing into buffer " + buffer);
            throw new RuntimeException(e);
        }
    }
}
