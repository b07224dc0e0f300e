/*
 * Puts a four-byte start code in front of a slice of a buffer, producing one standalone NAL unit.
 */
package unnamed;

/**
 * Byte helpers for NAL units.
 */
public final class ByteUtils {
    /** The four-byte start code that opens each NAL unit built here. */
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};

    /**
     * Returns the start code followed by length bytes of data from offset.
     */
    public static byte[] buildNalUnit(byte[] data, int offset, int length) {
        // The result is four bytes longer than the slice: a 10-byte slice gives a 14-byte array,
        // start code first and then the payload.
        byte[] unit = new byte[NAL_START_CODE.length + length];
        System.arraycopy(NAL_START_CODE, 0, unit, 0, NAL_START_CODE.length);
        System.arraycopy(data, offset, unit, NAL_START_CODE.length, length);
        return unit;
    }
}
