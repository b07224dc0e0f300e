/*
 * Implements BaseCipher as an RC4 stream cipher on Bouncy Castle's RC4Engine. Each key-taking init
 * builds a new engine from the key's encoded bytes. Because engine is null until then, init must
 * come before any update or doFinal, and every init restarts the keystream.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

public class Rc4Cipher extends BaseCipher {

  public RC4Engine engine;

  /**
   * Works one byte at a time until input is exhausted, advancing the positions of both buffers.
   */
  @Override
  public void update(ByteBuffer input, ByteBuffer output) {
    while (input.hasRemaining()) {
      output.put(engine.returnByte(input.get()));
    }
  }

  @Override
  public void update(byte[] input, int offset, int length, byte[] output) {
    // Output is always written from index 0 of output, whatever offset is.
    engine.processBytes(input, offset, length, output, 0);
  }

  @Override
  public byte[] doFinal(byte[] input) {
    // The result has the input's length because RC4 neither pads nor adds bytes; the engine is not
    // reset, so the keystream carries on into later calls.
    byte[] result = new byte[input.length];
    engine.processBytes(input, 0, input.length, result, 0);

    return result;
  }

  @Override
  public void init(int mode, Key key) {
    engine = new RC4Engine();
    engine.init(mode == Cipher.ENCRYPT_MODE, new KeyParameter(key.getEncoded()));
  }

  @Override
  public void init(int mode, SecretKey key) {
    engine = new RC4Engine();
    engine.init(mode == Cipher.ENCRYPT_MODE, new KeyParameter(key.getEncoded()));
  }

  @Override
  public void init(int mode, SecretKeySpec spec) {
    engine = new RC4Engine();
    engine.init(mode == Cipher.ENCRYPT_MODE, new KeyParameter(spec.getEncoded()));
  }

  /**
   * Initialisation with an IV is refused with a RuntimeException.
   */
  @Override
  public void init(int mode, SecretKeySpec spec, IvParameterSpec param) {
    throw new RuntimeException("not yet supported");
  }
}
