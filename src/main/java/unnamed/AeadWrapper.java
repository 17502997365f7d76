/*
 * Wraps a set of AEAD primitives as one AeadCipher. Encryption always uses the primary entry and
 * puts its identifier in front. Decryption picks candidate keys by the first five ciphertext
 * bytes, then falls back to raw entries. register adds an instance to WrapperRegistry, and wrap
 * builds a WrappedAead over the given set.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

public class AeadWrapper implements KeyPrimitiveWrapper<AeadCipher, AeadCipher> {
  public static final Logger LOGGER = Logger.getLogger(AeadWrapper.class.getName());

  public static void register() throws GeneralSecurityException {
    WrapperRegistry.registerWrapper(new AeadWrapper());
  }

  /**
   * Primitive and wrapper class are both AeadCipher, so the wrapped set is used through the same
   * interface as each single key.
   */
  @Override
  public Class<AeadCipher> getPrimitiveClass() {
    return AeadCipher.class;
  }

  @Override
  public Class<AeadCipher> getWrapperClass() {
    return AeadCipher.class;
  }

  public static class WrappedAead implements AeadCipher {
    public KeyPrimitiveSet<AeadCipher> primitiveSet;

    public WrappedAead(KeyPrimitiveSet<AeadCipher> primitiveSet) {
      this.primitiveSet = primitiveSet;
    }

    @Override
    public byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
        throws GeneralSecurityException {
      // The identifier goes first so decrypt can read it back as the prefix; the primary's
      // ciphertext follows unchanged.
      return ByteArrays.concat(
          primitiveSet.getPrimary().getIdentifier(),
          primitiveSet.getPrimary().getPrimitive().encrypt(plaintext, associatedData));
    }

    @Override
    public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
        throws GeneralSecurityException {
      // the first 5 bytes are the key prefix
      if (ciphertext.length > 5) {
        byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
        byte[] ciphertextNoPrefix =
            Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
        for (KeyPrimitiveSet.Entry<AeadCipher> entry : primitiveSet.getEntries(prefix)) {
          try {
            return entry.getPrimitive().decrypt(ciphertextNoPrefix, associatedData);
          } catch (GeneralSecurityException e) {
            AeadWrapper.getLogger().info(
                "ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
            continue;
          }
        }
      }
      // Raw entries get the whole ciphertext, prefix included; the first success wins and errors
      // are dropped silently.
      for (KeyPrimitiveSet.Entry<AeadCipher> entry : primitiveSet.getRawEntries()) {
        try {
          return entry.getPrimitive().decrypt(ciphertext, associatedData);
        } catch (GeneralSecurityException e) {
          continue;
        }
      }
      throw new GeneralSecurityException("decryption failed");
    }
  }

  @Override
  public AeadCipher wrap(final KeyPrimitiveSet<AeadCipher> primitiveSet) {
    return new WrappedAead(primitiveSet);
  }

  public static Logger getLogger() {
    return LOGGER;
  }
}
