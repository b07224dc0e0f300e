/*
 * Abstract symmetric cipher that follows the javax.crypto call order. One init overload fixes the
 * mode and key, optionally with an IV; then update calls stream data through, and doFinal returns
 * the last output. The base holds no state itself, so calling update before init is handled, or
 * not, by each subclass.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric cipher: init with a mode (Cipher.ENCRYPT_MODE or DECRYPT_MODE) and a key, then
 * update and doFinal.
 */
public abstract class BaseCipher {

    public abstract void update(ByteBuffer input, ByteBuffer output);

    public abstract void update(byte[] input, int offset, int length, byte[] output);

    public abstract byte[] doFinal(byte[] input);

    public abstract void init(int mode, Key key);

    public abstract void init(int mode, SecretKey key);

    public abstract void init(int mode, SecretKeySpec spec);

    public abstract void init(int mode, SecretKeySpec spec, IvParameterSpec param);
}
