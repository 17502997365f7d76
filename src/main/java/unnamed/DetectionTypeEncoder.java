/*
 * Singleton Encoder for zzop messages; its static setup builds one field descriptor named
 * "detectionType".
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzop;

import java.io.IOException;

public final class DetectionTypeEncoder implements Encoder {
    /**
     * Built before the static block runs, so the descriptor is still null while this instance is
     * constructed.
     */
    public static final DetectionTypeEncoder INSTANCE = new DetectionTypeEncoder();
    
    public static final FieldDescriptor2 DETECTION_TYPE_DESCRIPTOR;
    
    @Override
    public final void encode(Object value, Object context) throws IOException {
        zzop message = (zzop) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
    
    static {
        FieldDescriptor2.FieldDescriptorBuilder builder = FieldDescriptor2.builder("detectionType");
        // The descriptor gets its own zzbk, set through a(1) before b() produces the property
        // passed to the builder.
        zzbk protoTag = new zzbk();
        protoTag.a(1);
        DETECTION_TYPE_DESCRIPTOR = builder.withProperty(protoTag.b()).build();
    }
}
