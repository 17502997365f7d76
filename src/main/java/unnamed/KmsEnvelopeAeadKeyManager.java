/*
 * Registers a key type of material type REMOTE whose key holds only parameters: a KEK URI and a
 * DEK template. To build a primitive, it looks up a KMS client by that URI, fetches that client's
 * AEAD for the URI and wraps it in an EnvelopeAead with the template. The key factory copies a
 * format straight into a new key with version 0. Validation compares only the version, and both
 * parsers use an empty extension registry.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * This key manager produces new instances of {@code EnvelopeAead}.
 */
public class KmsEnvelopeAeadKeyManager extends KeyTypeManagerBase<KmsEnvelopeKey> {

    /**
     * globally is forwarded unchanged to KeyRegistry.registerKeyManager together with a fresh
     * manager instance.
     */
    public static void registerWithConfig(boolean globally)
            throws GeneralSecurityException {
            KeyRegistry.registerKeyManager(new KmsEnvelopeAeadKeyManager(), globally);
    }

    public KmsEnvelopeAeadKeyManager() {
        super(
                KmsEnvelopeKey.class,
                new PrimitiveCreator<AeadPrimitive, KmsEnvelopeKey>(AeadPrimitive.class) {
                    @Override
                    public AeadPrimitive createPrimitive(KmsEnvelopeKey keyProto) throws GeneralSecurityException {

                        // The same URI both selects the client and names the AEAD requested from
                        // it.
                        String kekUri = keyProto.getParams().getKekUri();
                        AeadPrimitive aead =
                                KmsClientRegistry.getClientFor(kekUri).getAead(kekUri);
                        return new EnvelopeAead(keyProto.getParams().getDekTemplate(), aead);
                    }
                });
    }

  @Override
  public String typeUrl() {
    return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
  }

  @Override
  public KeyDataProto.MaterialType materialType() {
    return KeyDataProto.MaterialType.REMOTE;
  }
  @Override
  public void validateKey(KmsEnvelopeKey key) throws GeneralSecurityException {
    // The expected version is getKeyVersion, 0, which is the same value createKey stamps on new
    // keys.
    Validators.validateVersion(key.getVersion(), getKeyVersion());
  }

  public int getKeyVersion() {
    return 0;
  }

  @Override
  public KmsEnvelopeKey parseKey(ProtoBytes serialized) throws InvalidProtoException {
    return KmsEnvelopeKey.parseFrom(serialized, ProtoExtensions.getEmptyRegistry());
  }

  @Override
  public KeyCreator<KmsEnvelopeKeyFormat, KmsEnvelopeKey> keyFactory() {
    return new KeyCreator<KmsEnvelopeKeyFormat, KmsEnvelopeKey>(KmsEnvelopeKeyFormat.class) {
      @Override
      public void validateFormat(KmsEnvelopeKeyFormat keyFormat) throws GeneralSecurityException {}

      @Override
      public KmsEnvelopeKey createKey(KmsEnvelopeKeyFormat keyFormat) throws GeneralSecurityException {
        // The whole format becomes the key's params, so a new key differs from its format only by
        // the version field.
        return KmsEnvelopeKey.newBuilder().setParams(keyFormat).setVersion(getKeyVersion()).build();
      }

      @Override
      public KmsEnvelopeKeyFormat parseFormat(ProtoBytes byteString) throws InvalidProtoException {
        return KmsEnvelopeKeyFormat.parseFrom(byteString, ProtoExtensions.getEmptyRegistry());
      }
    };
  }
}
