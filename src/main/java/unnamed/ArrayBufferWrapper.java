/*
 * Implements ByteBufferWrapper over a byte array with its own position and limit, in the manner of
 * java.nio.ByteBuffer. Relative get and put calls ask nextGet or nextPut for an absolute array
 * index; these check the remaining room and advance the position. Absolute calls go through at,
 * which checks against the limit without moving the position. read and write then assemble or
 * split values most significant byte first. Slices and duplicates share the same array, so writes
 * through one show in the others.
 */
package unnamed;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * ByteBufferWrapper over a plain byte array (a window from offset, capacity bytes long), big-endian
 * like java.nio.
 */
public final class ArrayBufferWrapper extends ByteBufferWrapper {
    public final byte[] array;
    public final int offset;
    public final int capacity;
    public int position;
    public int limit;

    /**
     * The window starts full: position 0 and a limit equal to capacity.
     */
    public ArrayBufferWrapper(byte[] array, int offset, int capacity) {
        this.array = array;
        this.offset = offset;
        this.capacity = capacity;
        this.limit = capacity;
    }

    public static ArrayBufferWrapper wrapBytes(byte[] array) {
        return new ArrayBufferWrapper(array, 0, array.length);
    }

    public static ArrayBufferWrapper allocate(int length) {
        return new ArrayBufferWrapper(new byte[length], 0, length);
    }

    /** Index in array of the next count bytes to read, moving the position past them. */
    public int nextGet(int count) {
        if (limit - position < count) {
            throw new BufferUnderflowException();
        }
        position += count;
        // Returns the index from before the move: with offset 4 and position 2, nextGet(4) leaves
        // position at 6 and returns 4 + 6 - 4 = 6.
        return offset + position - count;
    }

    /** Index in array of the next count bytes to write, moving the position past them. */
    public int nextPut(int count) {
        if (limit - position < count) {
            throw new BufferOverflowException();
        }
        position += count;
        return offset + position - count;
    }

    /** Index in array of count bytes at index, which must lie below the limit. */
    public int at(int index, int count) {
        // The bound is the limit, not the capacity; with limit 8, at(6, 2) passes and at(7, 2)
        // throws because 9 exceeds 8.
        if (index < 0 || index + count > limit) {
            throw new IndexOutOfBoundsException("index " + index);
        }
        return offset + index;
    }

    public long read(int index, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            // Big-endian: bytes 0x01 then 0x02 read as 0x0102, which is 258. Masking with 0xFF
            // stops a negative byte from sign-extending into the higher bits.
            value = (value << 8) | (array[index + i] & 0xFF);
        }
        return value;
    }

    public void write(int index, int count, long value) {
        for (int i = count - 1; i >= 0; i--) {
            // Stores the lowest byte last, so 258 over two bytes becomes 0x01 then 0x02; bits
            // beyond count bytes are dropped.
            array[index + i] = (byte) value;
            value >>= 8;
        }
    }

    @Override
    public int capacity() {
        return capacity;
    }

    @Override
    public int position() {
        return position;
    }

    @Override
    public ByteBufferWrapper slice() {
        // The slice starts at the current position, spans the remaining bytes and has its own
        // position 0 and limit.
        return new ArrayBufferWrapper(array, offset + position, remaining());
    }

    @Override
    public void putChar(char c) {
        write(nextPut(2), 2, c);
    }

    @Override
    public char getChar() {
        return (char) read(nextGet(2), 2);
    }

    @Override
    public char getCharAt(int index) {
        return (char) read(at(index, 2), 2);
    }

    @Override
    public ByteBufferWrapper duplicate() {
        ArrayBufferWrapper copy = new ArrayBufferWrapper(array, offset, capacity);
        copy.limit = limit;
        copy.position = position;
        return copy;
    }

    @Override
    public void limit(int length) {
        if (length < 0 || length > capacity) {
            throw new IllegalArgumentException("limit " + length);
        }
        limit = length;
        // As in java.nio, a position beyond the new limit is pulled back to it.
        position = Math.min(position, length);
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public boolean hasArray() {
        return true;
    }

    @Override
    public void flip() {
        // After 10 bytes have been written, flip leaves limit 10 and position 0, ready to read
        // them back.
        limit = position;
        position = 0;
    }

    @Override
    public void rewind() {
        position = 0;
    }

    @Override
    public void compact() {
        int remaining = remaining();
        // Moves the unread bytes to the window's start: with position 3 and limit 8, five bytes
        // move and position 5 is left for further writes.
        System.arraycopy(array, offset + position, array, offset, remaining);
        position = remaining;
        limit = capacity;
    }

    @Override
    public void clear() {
        position = 0;
        limit = capacity;
    }

    @Override
    public int remaining() {
        return limit - position;
    }

    @Override
    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position);
        }
        this.position = position;
    }

    @Override
    public void putInt(int value) {
        write(nextPut(4), 4, value);
    }

    @Override
    public void putByte(byte value) {
        array[nextPut(1)] = value;
    }

    @Override
    public void putIntAt(int index, int value) {
        write(at(index, 4), 4, value);
    }

    @Override
    public void putLong(long value) {
        write(nextPut(8), 8, value);
    }

    @Override
    public short getShort() {
        return (short) read(nextGet(2), 2);
    }

    @Override
    public void putShort(short value) {
        write(nextPut(2), 2, value);
    }

    @Override
    public void putBuffer(ByteBufferWrapper buffer) {
        // Copies through a temporary array, which consumes the source's remaining bytes first; an
        // overflow here is thrown only after those bytes have been read.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.readBytes(bytes);
        putBytes(bytes);
    }

    @Override
    public void readBytes(byte[] array) {
        readBytesRange(array, 0, array.length);
    }

    @Override
    public void readBytesRange(byte[] array, int offset, int length) {
        System.arraycopy(this.array, nextGet(length), array, offset, length);
    }

    @Override
    public boolean isDirect() {
        return false;
    }

    @Override
    public void putBytes(byte[] array) {
        System.arraycopy(array, 0, this.array, nextPut(array.length), array.length);
    }

    @Override
    public byte getByte() {
        return array[nextGet(1)];
    }

    @Override
    public byte getByteAt(int index) {
        return array[at(index, 1)];
    }

    @Override
    public int getInt() {
        return (int) read(nextGet(4), 4);
    }

    @Override
    public byte[] toBytes() {
        return array;
    }

    @Override
    public ByteBuffer getByteBuffer() {
        // wrap followed by slice makes the ByteBuffer's index 0 equal to offset, so limit and
        // position carry over unchanged; the ByteBuffer shares this array.
        ByteBuffer buffer = ByteBuffer.wrap(array, offset, capacity).slice();
        buffer.limit(limit);
        buffer.position(position);
        return buffer;
    }

    @Override
    public long getLong() {
        return read(nextGet(8), 8);
    }
}
