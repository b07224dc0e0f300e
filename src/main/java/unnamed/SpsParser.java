/*
 * Extracts picture size and pixel aspect ratio from an H.264 SPS NAL unit. parseSps first removes
 * emulation prevention bytes with unescape, then walks the fields with a bit reader. bits reads
 * fixed-width fields most significant bit first, and ue reads Exp-Golomb codes, both advancing the
 * shared bitPosition. Fields that don't affect the result are still read, because every later
 * field's position depends on them. Reading past the data throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Reads the picture size and pixel aspect ratio from an H.264 sequence parameter set (SPS).
 */
public final class SpsParser {

    /** Size and pixel aspect ratio of an SPS. */
    public static final class SpsInfo {
        public final int width;
        public final int height;
        public final float pixelWidthAspectRatio;

        public SpsInfo(int width, int height, float pixelWidthAspectRatio) {
            this.width = width;
            this.height = height;
            this.pixelWidthAspectRatio = pixelWidthAspectRatio;
        }
    }

    /** Sample aspect ratios for aspect_ratio_idc 1 to 16 (H.264 table E-1). */
    public static final float[] ASPECT_RATIOS = {1f, 12f / 11, 10f / 11, 16f / 11, 40f / 33, 24f / 11,
            20f / 11, 32f / 11, 80f / 33, 18f / 11, 15f / 11, 64f / 33, 160f / 99, 4f / 3, 3f / 2, 2f};

    /**
     * The unescaped payload. bitPosition counts bits from its first byte, starting at 0.
     */
    public final byte[] data;
    public int bitPosition;

    public SpsParser(byte[] data) {
        this.data = data;
    }

    /**
     * Parses the SPS whose NAL header byte is at nalOffset and which ends before nalLimit.
     */
    public static SpsInfo parseSps(byte[] nal, int nalOffset, int nalLimit) {
        // nalOffset + 1 skips the one-byte NAL header, so reading starts at profile_idc.
        SpsParser r = new SpsParser(unescape(nal, nalOffset + 1, nalLimit));
        int profileIdc = r.bits(8);
        r.bits(16); // constraint flags and level_idc
        r.ue(); // seq_parameter_set_id
        // Defaults kept for profiles without chroma fields. With 1, the cropping below uses units
        // of 2 horizontally.
        int chromaFormatIdc = 1;
        boolean separateColourPlanes = false;
        // Only these profiles carry chroma format, bit depth and scaling matrix fields. The others
        // go straight to log2_max_frame_num.
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 || profileIdc == 44
                || profileIdc == 83 || profileIdc == 86 || profileIdc == 118 || profileIdc == 128 || profileIdc == 138) {
            chromaFormatIdc = r.ue();
            if (chromaFormatIdc == 3) {
                separateColourPlanes = r.bits(1) == 1;
            }
            r.ue(); // bit_depth_luma_minus8
            r.ue(); // bit_depth_chroma_minus8
            r.bits(1); // qpprime_y_zero_transform_bypass_flag
            if (r.bits(1) == 1) {
                // There are 8 lists, or 12 when chromaFormatIdc is 3. The first 6 have 16 entries
                // and the rest 64, and each is skipped only when its flag is 1.
                for (int i = 0; i < (chromaFormatIdc != 3 ? 8 : 12); i++) {
                    if (r.bits(1) == 1) {
                        r.skipScalingList(i < 6 ? 16 : 64);
                    }
                }
            }
        }
        r.ue(); // log2_max_frame_num_minus4
        // Type 0 adds one field and type 1 adds a counted list. Any other type adds nothing here.
        int picOrderCntType = r.ue();
        if (picOrderCntType == 0) {
            r.ue(); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            r.bits(1); // delta_pic_order_always_zero_flag
            r.ue(); // offset_for_non_ref_pic
            r.ue(); // offset_for_top_to_bottom_field
            for (int i = r.ue(); i > 0; i--) {
                r.ue(); // offset_for_ref_frame
            }
        }
        r.ue(); // max_num_ref_frames
        r.bits(1); // gaps_in_frame_num_value_allowed_flag
        // Both sizes are coded minus one, in 16-pixel macroblock units.
        int widthInMbs = r.ue() + 1;
        int heightInMapUnits = r.ue() + 1;
        // A flag of 1 means frames, so the factor is 1. A flag of 0 doubles the height and adds
        // one more flag to read.
        int fieldFactor = r.bits(1) == 1 ? 1 : 2;
        if (fieldFactor == 2) {
            r.bits(1); // mb_adaptive_frame_field_flag
        }
        r.bits(1); // direct_8x8_inference_flag
        // Example: widthInMbs 120 and heightInMapUnits 68 with fieldFactor 1 give 1920 x 1088
        // before cropping.
        int width = widthInMbs * 16;
        int height = fieldFactor * heightInMapUnits * 16;
        if (r.bits(1) == 1) {
            int left = r.ue();
            int right = r.ue();
            int top = r.ue();
            int bottom = r.ue();
            // Crop offsets count in chroma units. With chromaFormatIdc 1 and fieldFactor 1, a
            // bottom offset of 4 removes 4 * 2 = 8 rows, so 1088 becomes 1080.
            int unitX = 1;
            int unitY = fieldFactor;
            if (chromaFormatIdc != 0 && !separateColourPlanes) {
                unitX = chromaFormatIdc == 3 ? 1 : 2;
                unitY = (chromaFormatIdc == 1 ? 2 : 1) * fieldFactor;
            }
            width -= (left + right) * unitX;
            height -= (top + bottom) * unitY;
        }
        // Stays 1 when there is no VUI, no aspect info, a zero extended size, or an idc outside
        // 1..16 other than 255. The && means the second flag is read only when VUI is present.
        float aspect = 1f;
        // vui_parameters_present_flag, then aspect_ratio_info_present_flag
        if (r.bits(1) == 1 && r.bits(1) == 1) {
            int idc = r.bits(8);
            // 255 means an explicit 16-bit width and height follow; for example, 4 and 3 give
            // about 1.333.
            if (idc == 255) {
                int sarWidth = r.bits(16);
                int sarHeight = r.bits(16);
                if (sarWidth != 0 && sarHeight != 0) {
                    aspect = (float) sarWidth / sarHeight;
                }
            } else if (idc > 0 && idc <= ASPECT_RATIOS.length) {
                // The table starts at idc 1, hence idc - 1.
                aspect = ASPECT_RATIOS[idc - 1];
            }
        }
        return new SpsInfo(width, height, aspect);
    }

    /**
     * Copies data from start to limit, dropping each emulation prevention byte (the 3 of 0 0 3).
     */
    public static byte[] unescape(byte[] data, int start, int limit) {
        // The output is never longer than the input, because bytes are only dropped. A limit below
        // start gives an empty array.
        byte[] out = new byte[Math.max(0, limit - start)];
        int length = 0;
        int zeros = 0;
        for (int i = start; i < limit; i++) {
            // Example: 00 00 03 01 becomes 00 00 01. Resetting zeros keeps the byte after a
            // dropped 3 even if it is another 3.
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            zeros = data[i] == 0 ? zeros + 1 : 0;
            out[length++] = data[i];
        }
        return java.util.Arrays.copyOf(out, length);
    }

    /**
     * Reads count bits, crossing byte edges as needed. For example, on byte 0xA0 at position 0,
     * bits(3) gives binary 101 = 5.
     */
    public int bits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            // bitPosition >> 3 picks the byte, and 7 - (bitPosition & 7) picks the bit, counting
            // from the top.
            int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
            value = (value << 1) | bit;
            bitPosition++;
        }
        return value;
    }

    /** Reads an unsigned Exp-Golomb code. */
    public int ue() {
        // Counts zeros up to and including the first 1, then reads that many more bits. For
        // example, 00111 gives 2 zeros then 11 = 3, so (1 << 2) - 1 + 3 = 6. A lone 1 gives 0.
        int leadingZeros = 0;
        while (bits(1) == 0) {
            leadingZeros++;
        }
        return (1 << leadingZeros) - 1 + bits(leadingZeros);
    }

    /**
     * Reads a scaling list only to move past it, so all values are discarded.
     */
    public void skipScalingList(int size) {
        int last = 8;
        int next = 8;
        for (int i = 0; i < size; i++) {
            // Once next is 0, the remaining entries carry no bits, so no more codes are read.
            if (next != 0) {
                int code = ue();
                // Maps codes to signed deltas: 1 to 1, 2 to -1, 3 to 2, 4 to -2. Adding 256 before
                // % keeps next within 0..255.
                int delta = (code & 1) == 1 ? (code + 1) / 2 : -(code / 2);
                next = (last + delta + 256) % 256;
            }
            last = next == 0 ? last : next;
        }
    }
}
