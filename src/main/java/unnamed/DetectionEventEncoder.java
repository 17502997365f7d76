/*
 * Creates one shared encoder instance and three field descriptors named errorCode, imageInfo and
 * isColdCall, all built once when the class loads. encode casts its value and context to the event
 * type and to EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzcc;

import java.io.IOException;

public final class DetectionEventEncoder implements ValueEncoder {
    public static final DetectionEventEncoder INSTANCE;
    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;
    public static final FieldDescriptor2 IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor2 IS_COLD_CALL_DESCRIPTOR;

    static {
        INSTANCE = new DetectionEventEncoder();
        // Each field gets a fresh property object, given 1, 2 and 3 in the same order as the
        // descriptors, before the result of b() is attached with withProperty.
        FieldDescriptor2.FieldDescriptorBuilder fieldDescriptorBuilder = FieldDescriptor2.builder("errorCode");
        zzbk property = new zzbk();
        property.a(1);
        ERROR_CODE_DESCRIPTOR = fieldDescriptorBuilder.withProperty(property.b()).build();
        fieldDescriptorBuilder = FieldDescriptor2.builder("imageInfo");
        property = new zzbk();
        property.a(2);
        IMAGE_INFO_DESCRIPTOR = fieldDescriptorBuilder.withProperty(property.b()).build();
        fieldDescriptorBuilder = FieldDescriptor2.builder("isColdCall");
        property = new zzbk();
        property.a(3);
        IS_COLD_CALL_DESCRIPTOR = fieldDescriptorBuilder.withProperty(property.b()).build();
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        zzcc event = (zzcc)value;
        EncoderContext encoderContext = (EncoderContext)context;
        throw null;
    }
}
