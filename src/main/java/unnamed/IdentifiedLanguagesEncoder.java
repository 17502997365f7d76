/*
 * Encoder singleton for zzrj values that declares one field descriptor, named identifiedLanguages.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrj;

import java.io.IOException;

public final class IdentifiedLanguagesEncoder implements Encoder {
    public static final IdentifiedLanguagesEncoder INSTANCE = new IdentifiedLanguagesEncoder();
    public static final FieldDescriptor2 DESCRIPTOR;

    static {
        // The descriptor is built once at class load: 1 is passed to zzfc's a, and the result of b
        // is attached to the builder as its property.
        FieldDescriptor2.Builder descriptorBuilder = FieldDescriptor2.builder("identifiedLanguages");
        zzfc tagBuilder = new zzfc();
        tagBuilder.a(1);
        DESCRIPTOR = descriptorBuilder.withProperty(tagBuilder.b()).build();
    }

    /**
     * Both arguments are cast first, so a wrong argument type fails with ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object objectEncoderContext) throws IOException {
        zzrj value = (zzrj) obj;
        EncoderContext encoderContext = (EncoderContext) objectEncoderContext;
        throw null;
    }
}
