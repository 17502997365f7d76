/*
 * Singleton Encoder for zznz messages; its static setup builds one field descriptor named
 * "confidence".
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zznz;

import java.io.IOException;

public final class ConfidenceEncoder implements Encoder {
    /**
     * Built before the static block runs, so the descriptor is still null while this instance is
     * constructed.
     */
    public static final ConfidenceEncoder INSTANCE = new ConfidenceEncoder();
    
    public static final FieldDescriptor2 CONFIDENCE_DESCRIPTOR;
    
    @Override
    public final void encode(Object value, Object context) throws IOException {
        zznz message = (zznz) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
    
    static {
        FieldDescriptor2.FieldDescriptorBuilder builder = FieldDescriptor2.builder("confidence");
        // The descriptor gets its own zzbk, set through a(1) before b() produces the property
        // passed to the builder.
        zzbk protoTag = new zzbk();
        protoTag.a(1);
        CONFIDENCE_DESCRIPTOR = builder.withProperty(protoTag.b()).build();
    }
}
