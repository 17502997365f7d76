/*
 * Declares an encoder for zzlc values, with one shared instance and a single detectionType
 * descriptor that the static block builds from a zzae property given the number 1. encode casts
 * its arguments to zzlc and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzlc;

import java.io.IOException;

public final class DetectionTypeEncoder2 implements Encoder {

    public static final DetectionTypeEncoder2 INSTANCE = new DetectionTypeEncoder2();
    public static final FieldDescriptor2 DETECTION_TYPE_DESCRIPTOR;

    static {
        FieldDescriptor2.FieldDescriptorBuilder builder = FieldDescriptor2.builder("detectionType");
        zzae property = new zzae();
        property.a(1);
        DETECTION_TYPE_DESCRIPTOR = builder.withProperty(property.b()).build();
    }


    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Arguments of any other type fail this cast with ClassCastException.
        zzlc value = (zzlc) obj;
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        // Encoding this type always fails with a NullPointerException.
        throw null;
    }
}
