/*
 * Singleton encoder tied to zzsh values that publishes a modelLanguage field descriptor. The
 * descriptor is built once in the static initializer: a FieldDescriptor2 builder named
 * modelLanguage gets the property that a zzfc produces after a(1).
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzsh;

import java.io.IOException;

public final class ModelLanguageEncoder implements Encoder {

    public static final ModelLanguageEncoder INSTANCE = new ModelLanguageEncoder();

    /**
     * Shared by every use of the class and fixed once the class has loaded.
     */
    public static final FieldDescriptor2 MODEL_LANGUAGE_DESCRIPTOR;

    static {
        FieldDescriptor2.FieldDescriptorBuilder builder = FieldDescriptor2.builder("modelLanguage");
        zzfc protobuf = new zzfc();
        protobuf.a(1);
        MODEL_LANGUAGE_DESCRIPTOR = builder.withProperty(protobuf.b()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzsh value = (zzsh) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
