/*
 * Abstract byte buffer API with two backings: NioBufferWrapper and ArrayBufferWrapper. Static
 * factories choose the backing, and the abstract methods cover relative and indexed reads and
 * writes of bytes, chars, shorts, ints and longs, along with position and limit handling, slicing
 * and copying out to arrays. Callers hold only this type, so they need not know which backing they
 * got.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public abstract class ByteBufferWrapper {
    /**
     * Global switch read at each wrapBytes and allocate call; changing it affects only wrappers
     * created afterwards.
     */
    public static boolean useNativeBuffer = true;

    public static ByteBufferWrapper wrapBytes(byte[] array) {
        return useNativeBuffer ? NioBufferWrapper.fromBytes(array) : ArrayBufferWrapper.wrapBytes(array);
    }

    /**
     * Mapped and existing NIO buffers always get the NIO wrapper, whatever useNativeBuffer says.
     */
    public static ByteBufferWrapper fromMapped(MappedByteBuffer buffer) {
        return new NioBufferWrapper(buffer);
    }

    public static ByteBufferWrapper allocate(int length) {
        return useNativeBuffer ? NioBufferWrapper.allocateBuffer(length) : ArrayBufferWrapper.allocate(length);
    }

    public static ByteBufferWrapper wrapBuffer(ByteBuffer buffer) {
        return NioBufferWrapper.fromBuffer(buffer);
    }

    public abstract int capacity();

    public abstract int position();

    public abstract ByteBufferWrapper slice();

    public abstract void putChar(char c);

    public abstract char getChar();

    public abstract char getCharAt(int index);

    public abstract ByteBufferWrapper duplicate();

    public abstract void limit(int length);

    public abstract int getLimit();

    public abstract boolean hasArray();

    public abstract void flip();

    public abstract void rewind();

    public abstract void compact();

    public abstract void clear();

    public abstract int remaining();

    public abstract void setPosition(int position);

    public abstract void putInt(int value);

    public abstract void putByte(byte value);

    public abstract void putIntAt(int index, int value);

    public abstract void putLong(long value);

    public abstract short getShort();

    public abstract void putShort(short value);

    public abstract void putBuffer(ByteBufferWrapper buffer);

    public abstract void readBytes(byte[] array);

    public abstract void readBytesRange(byte[] array, int offset, int length);

    public abstract boolean isDirect();

    public abstract void putBytes(byte[] array);

    public abstract byte getByte();

    public abstract byte getByteAt(int index);

    public abstract int getInt();

    public abstract byte[] toBytes();

    public abstract ByteBuffer getByteBuffer();

    public abstract long getLong();
}
