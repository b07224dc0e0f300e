package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The data parts of the library classes: media config, buffers, cipher, tags, preferences, parcels. */
@RunWith(RobolectricTestRunner.class)
public class LibraryDataTest {

    /** Bytes from a string of bits, the last byte padded with zeros. */
    static byte[] bits(String bits) {
        byte[] out = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                out[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return out;
    }

    /** The unsigned Exp-Golomb code of value. */
    static String ue(int value) {
        String binary = Integer.toBinaryString(value + 1);
        return "0".repeat(binary.length() - 1) + binary;
    }

    /** An avcC record with 2-byte NAL lengths, a 1920x1080 SPS (cropped from 1088, 4:3 pixels) and a PPS. */
    static byte[] avcRecord() {
        byte[] sps = bits("01100111" + "01000010" + "0000000000011110" + ue(0) + ue(0) + ue(0) + ue(0) + ue(1) + "0"
                + ue(119) + ue(67) + "1" + "1" + "1" + ue(0) + ue(0) + ue(0) + ue(4)
                + "1" + "1" + "11111111" + "0000000000000100" + "0000000000000011" + "1");
        byte[] head = {1, 66, 0, 30, (byte) 0xFD, (byte) 0xE1, 0, (byte) sps.length};
        byte[] pps = {1, 0, 2, 0x68, (byte) 0xCE};
        byte[] record = Arrays.copyOf(head, head.length + sps.length + pps.length);
        System.arraycopy(sps, 0, record, head.length, sps.length);
        System.arraycopy(pps, 0, record, head.length + sps.length, pps.length);
        return record;
    }

    @Test
    public void avcConfigReadsParameterSetsSizeAndAspect() throws Exception {
        AvcConfig config = AvcConfig.parse(new ByteReader(avcRecord()));
        assertEquals(2, config.nalLengthSize);
        assertEquals(1920, config.width);
        assertEquals(1080, config.height);
        assertEquals(4f / 3, config.pixelAspectRatio, 0.001f);
        assertEquals(2, config.nalUnits.size());
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xCE}, config.nalUnits.get(1));

        byte[] truncated = Arrays.copyOf(avcRecord(), 12);
        try {
            AvcConfig.parse(new ByteReader(truncated));
            fail();
        } catch (ParserException expected) {
            assertEquals("Error parsing AVC config", expected.getMessage());
        }
    }

    @Test
    public void bothBufferBackendsReadWriteSliceAndCompactAlike() {
        try {
            for (boolean nativeBuffer : new boolean[]{true, false}) {
                ByteBufferWrapper.useNativeBuffer = nativeBuffer;
                ByteBufferWrapper buffer = ByteBufferWrapper.allocate(32);
                buffer.putInt(1);
                buffer.putShort((short) -2);
                buffer.putChar('A');
                buffer.putLong(-5L);
                buffer.putByte((byte) 7);
                buffer.putBytes(new byte[]{8, 9});
                buffer.putIntAt(0, 0x0A0B0C0D);
                buffer.flip();
                assertEquals(19, buffer.remaining());
                assertEquals(0x0A0B0C0D, buffer.getInt());
                assertEquals(-2, buffer.getShort());
                assertEquals('A', buffer.getChar());
                assertEquals('A', buffer.getCharAt(6));
                ByteBufferWrapper rest = buffer.slice();
                assertEquals(-5L, rest.getLong());
                assertEquals(7, rest.getByte());

                buffer.setPosition(16);
                buffer.compact();
                assertEquals(3, buffer.position());
                assertEquals(32, buffer.getLimit());
                assertEquals(9, buffer.getByteAt(2));

                byte[] array = {0, 0, 0, 5};
                ByteBufferWrapper wrapped = ByteBufferWrapper.wrapBytes(array);
                assertEquals(5, wrapped.getInt());
                assertSame(array, wrapped.toBytes());
                try {
                    wrapped.getByte();
                    fail();
                } catch (BufferUnderflowException expected) {
                    // read past the limit
                }
            }
        } finally {
            ByteBufferWrapper.useNativeBuffer = true;
        }
    }

    @Test
    public void rc4MatchesKnownVectorAndDecryptsBack() {
        Rc4Cipher cipher = new Rc4Cipher();
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("Key".getBytes(StandardCharsets.US_ASCII), "RC4"));
        byte[] encrypted = cipher.doFinal("Plaintext".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40,
                (byte) 0xAF, 0x0A, (byte) 0xD3}, encrypted);

        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("Key".getBytes(StandardCharsets.US_ASCII), "RC4"));
        byte[] decrypted = new byte[encrypted.length];
        cipher.update(encrypted, 0, encrypted.length, decrypted);
        assertEquals("Plaintext", new String(decrypted, StandardCharsets.US_ASCII));
    }

    @Test
    public void tagValuesAndListsKeepTheirLimits() {
        assertEquals(255, TagValue.of("v".repeat(255)).getValue().length());
        for (String bad : new String[]{"v".repeat(256), "bell\u0007"}) {
            try {
                TagValue.of(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().startsWith("Invalid TagValue: "));
            }
        }
        List<Object> values = new ArrayList<>(Collections.nCopies(32, (Object) "v"));
        assertEquals(32, TagList.of(values).getValues().size());
        values.add("v");
        try {
            TagList.create(values);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid size", expected.getMessage());
        }
        assertSame(TagList.Builder.EMPTY, TagList.builder().build());
    }

    @Test
    public void booleanPreferenceStoresAndReadsOnce() {
        final SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("lib", Context.MODE_PRIVATE);
        PreferenceHolder holder = () -> preferences;
        BooleanPreference first = new BooleanPreference(holder, "flag", false);
        assertFalse(first.getValue());
        first.setValue(true);
        assertTrue(preferences.getBoolean("flag", false));

        BooleanPreference second = new BooleanPreference(holder, "flag", false);
        assertTrue(second.getValue());
        preferences.edit().putBoolean("flag", false).commit();
        assertTrue(second.getValue());
    }

    @Test
    public void setsSamplesAndAxisLabels() {
        Set<Object> single = SetUtils.singletonSet(null);
        assertTrue(single.contains(null));
        assertEquals(1, single.size());

        List<Sample> samples = new ArrayList<>(Arrays.asList(new Sample(30), new Sample(10), new Sample(20)));
        Collections.sort(samples, SampleOrderComparator.getInstance());
        assertEquals(Arrays.asList(10L, 20L, 30L),
                Arrays.asList(samples.get(0).time, samples.get(1).time, samples.get(2).time));

        IndexAxisFormatter formatter = new IndexAxisFormatter(JsonParser.parseString(
                "[{index:'2',label:'Feb'},{index:'x',label:'Bad'},{index:'2',label:'Dup'},{index:'0',label:'Zero'}]")
                .getAsJsonArray());
        assertEquals("Feb", formatter.getFormattedValue(2.9f, new ChartAxis()));
        assertEquals("Bad", formatter.getFormattedValue(0f, null));
        assertEquals("", formatter.getFormattedValue(5f, null));
    }

    @Test
    public void signInConfigurationParcelSkipsUnknownFields() {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 1);
        SafeParcelWriter.writeString(parcel, 2, "client", false);
        SafeParcelWriter.writeInt(parcel, 7, 42);
        SafeParcelWriter.writeParcelable(parcel, 5, GoogleSignInOptions.DEFAULT_SIGN_IN, 0, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);

        Object read = new SignInConfigurationCreator().createFromParcel(parcel);
        assertEquals(new SignInConfiguration("client", GoogleSignInOptions.DEFAULT_SIGN_IN), read);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
