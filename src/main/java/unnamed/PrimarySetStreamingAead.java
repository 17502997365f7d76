package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Implementation of the {@code StreamingAead} which wraps a set of encryption primitives ({@code
 * StreamingAead}), of which one (the <em>primary</em>) is used to encrypt new data, while the
 * whole set is handed on to decrypt existing data.
 */
public final class PrimarySetStreamingAead implements StreamingAead {
    /**
     * Holds the whole set, not just the primary primitive.
     */
    public PrimitiveSet<StreamingAead> primary;

    public PrimarySetStreamingAead(PrimitiveSet<StreamingAead> primitives)
            throws GeneralSecurityException {
        // Checked once here so that wrapEncryptionStream can use getPrimary() without a null
        // check.
        if (primitives.getPrimary() == null) {
            throw new GeneralSecurityException("Missing primary primitive.");
        }
        primary = primitives;
    }

    @Override
    public OutputStream wrapEncryptionStream(OutputStream ciphertextDestination,
                                             byte[] associatedData) throws GeneralSecurityException, IOException {
        // New data is always written with the primary primitive.
        StreamingAead primitive = primary.getPrimary().getPrimitive();
        return primitive.wrapEncryptionStream(ciphertextDestination, associatedData);
    }

    @Override
    public InputStream wrapDecryptionStream(InputStream ciphertextSource,
                                            byte[] associatedData) throws GeneralSecurityException, IOException {
        // Gets the whole set, so ciphertext written under a non-primary entry still decrypts.
        return new DecryptingStream(primary, ciphertextSource, associatedData);
    }
}
