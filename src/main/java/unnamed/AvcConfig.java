/*
 * Parses a configuration record from a ByteReader into an AvcConfig holding the NAL length size,
 * the NAL units and the picture size and aspect ratio. parse reads two count-prefixed runs of
 * units through readNalUnit into one list, in read order, then hands the first unit to SpsParser
 * for the dimensions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AvcConfig {

    public final List<byte[]> nalUnits;
    public final int nalLengthSize;
    public final int width;
    public final int height;
    public final float pixelAspectRatio;

    public AvcConfig(List<byte[]> nalUnits, int nalLengthSize, int width, int height, float pixelAspectRatio) {
        this.nalUnits = nalUnits;
        this.nalLengthSize = nalLengthSize;
        this.width = width;
        this.height = height;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    /**
     * Reads a 16-bit unsigned length, builds the unit from that many bytes at the current
     * position, then leaves the reader just past them; a length of 0x0010 consumes 2 + 16 bytes.
     */
    public static byte[] readNalUnit(ByteReader byteReader) {
        int length = byteReader.readUnsignedShort();
        int offset = byteReader.getPosition();
        byteReader.skipBytes(length);
        return ByteUtils.buildNalUnit(byteReader.data, offset, length);
    }

    public static AvcConfig parse(ByteReader byteReader) throws ParserException {
        int width;
        int height;
        float pixelAspectRatio;
        try {
            byteReader.skipBytes(4);
            // The low two bits hold the length-field size minus one, so 0b11 gives 4 and 0b10
            // gives 3, which is refused; that IllegalStateException is not caught by the handler
            // below.
            int lengthSize = (byteReader.readUnsignedByte() & 3) + 1;
            if (lengthSize == 3) {
                throw new IllegalStateException();
            }
            ArrayList arrayList = new ArrayList();
            // Only the low five bits count for the first run, while the second count uses the
            // whole byte.
            int spsCount = byteReader.readUnsignedByte() & 31;
            for (int i3 = 0; i3 < spsCount; i3++) {
                arrayList.add(readNalUnit(byteReader));
            }
            int ppsCount = byteReader.readUnsignedByte();
            for (int i4 = 0; i4 < ppsCount; i4++) {
                arrayList.add(readNalUnit(byteReader));
            }
            if (spsCount > 0) {
                byte[] sps = (byte[]) arrayList.get(0);
                // Parsing starts NAL_START_CODE.length bytes into the first unit, with the unit's
                // full length passed as the bound.
                SpsParser.SpsInfo spsInfo = SpsParser.parseSps(
                        (byte[]) arrayList.get(0),
                        ByteUtils.NAL_START_CODE.length,
                        sps.length);
                width = spsInfo.width;
                height = spsInfo.height;
                pixelAspectRatio = spsInfo.pixelWidthAspectRatio;
            } else {
                // With an empty first run, width and height are -1 and the ratio is 1.0.
                width = -1;
                height = -1;
                pixelAspectRatio = 1.0f;
            }
            return new AvcConfig(arrayList, lengthSize, width, height, pixelAspectRatio);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParserException("Error parsing AVC config", e);
        }
    }
}
