/*
 * A minimal cursor over a byte array: each read moves position forward by one byte. Reads rely on
 * the array's own bounds, so reading past the end throws ArrayIndexOutOfBoundsException. skipBytes
 * only moves the cursor.
 */
package unnamed;

/**
 * Reads big-endian unsigned values from a byte array, keeping its own position.
 */
public final class ByteReader {
    public final byte[] data;
    public int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Java evaluates the left operand first, so the first byte read becomes the high byte. The
        // bytes 0x12 0x34 give 0x1234, which is 4660.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }
}
