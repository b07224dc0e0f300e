/*
 * Adapts a java.nio ByteBuffer to the ByteBufferWrapper interface, and every method passes
 * straight to the buffer. Relative get and put calls move the shared position, and the ...At calls
 * leave it alone. To read back what was written, call flip first.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * ByteBufferWrapper backed by a java.nio ByteBuffer.
 */
public final class NioBufferWrapper extends ByteBufferWrapper {
    /**
     * The wrapped buffer. It is exposed, so direct use moves the same position and limit as the
     * wrapper's methods.
     */
    public final ByteBuffer buffer;

    public NioBufferWrapper(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * The buffer wraps the array itself, so writes through it change the caller's array. It starts
     * at position 0, with limit equal to the array length.
     */
    public static NioBufferWrapper fromBytes(byte[] array) {
        return new NioBufferWrapper(ByteBuffer.wrap(array));
    }

    public static NioBufferWrapper allocateBuffer(int length) {
        // Heap buffer of length zero bytes, with position 0 and limit equal to length.
        return new NioBufferWrapper(ByteBuffer.allocate(length));
    }

    public static NioBufferWrapper fromBuffer(ByteBuffer buffer) {
        return new NioBufferWrapper(buffer);
    }

    @Override
    public int capacity() {
        return buffer.capacity();
    }

    @Override
    public int position() {
        return buffer.position();
    }

    @Override
    public ByteBufferWrapper slice() {
        // The slice and the duplicate share content with this buffer but have their own position
        // and limit. Changes to the bytes show in both.
        return new NioBufferWrapper(buffer.slice());
    }

    @Override
    public void putChar(char c) {
        buffer.putChar(c);
    }

    @Override
    public char getChar() {
        return buffer.getChar();
    }

    @Override
    public char getCharAt(int index) {
        return buffer.getChar(index);
    }

    @Override
    public ByteBufferWrapper duplicate() {
        return new NioBufferWrapper(buffer.duplicate());
    }

    @Override
    public void limit(int length) {
        buffer.limit(length);
    }

    @Override
    public int getLimit() {
        return buffer.limit();
    }

    @Override
    public boolean hasArray() {
        return buffer.hasArray();
    }

    @Override
    public void flip() {
        // The limit becomes the current position and the position becomes 0, which turns written
        // data into readable data.
        buffer.flip();
    }

    @Override
    public void rewind() {
        buffer.rewind();
    }

    @Override
    public void compact() {
        // Copies the unread bytes to the start and positions after them, ready for more writes.
        buffer.compact();
    }

    @Override
    public void clear() {
        buffer.clear();
    }

    @Override
    public int remaining() {
        return buffer.remaining();
    }

    @Override
    public void setPosition(int position) {
        buffer.position(position);
    }

    @Override
    public void putInt(int value) {
        buffer.putInt(value);
    }

    @Override
    public void putByte(byte value) {
        buffer.put(value);
    }

    @Override
    public void putIntAt(int index, int value) {
        buffer.putInt(index, value);
    }

    @Override
    public void putLong(long value) {
        buffer.putLong(value);
    }

    @Override
    public short getShort() {
        return buffer.getShort();
    }

    @Override
    public void putShort(short value) {
        buffer.putShort(value);
    }

    @Override
    public void putBuffer(ByteBufferWrapper other) {
        // Takes all of other's remaining bytes and advances both positions. If this buffer has
        // less room than that, NIO throws BufferOverflowException.
        byte[] bytes = new byte[other.remaining()];
        other.readBytes(bytes);
        buffer.put(bytes);
    }

    @Override
    public void readBytes(byte[] array) {
        buffer.get(array);
    }

    @Override
    public void readBytesRange(byte[] array, int offset, int length) {
        buffer.get(array, offset, length);
    }

    @Override
    public boolean isDirect() {
        return buffer.isDirect();
    }

    @Override
    public void putBytes(byte[] array) {
        buffer.put(array);
    }

    @Override
    public byte getByte() {
        return buffer.get();
    }

    @Override
    public byte getByteAt(int index) {
        return buffer.get(index);
    }

    @Override
    public int getInt() {
        return buffer.getInt();
    }

    @Override
    public byte[] toBytes() {
        // Returns the whole backing array, not only the bytes between position and limit. Call it
        // only when hasArray() is true.
        return buffer.array();
    }

    @Override
    public ByteBuffer getByteBuffer() {
        return buffer;
    }

    @Override
    public long getLong() {
        return buffer.getLong();
    }
}
