/*
 * Encoder for an error event type that declares three named field descriptors, errorCode,
 * imageInfo and isColdCall, and exposes one shared instance through INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzge;

import java.io.IOException;

public final class ErrorEventEncoder implements Encoder {
    /**
     * Shared instance; the class has no instance fields and all descriptors are static.
     */
    public static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();
    public static final FieldDescriptor2 ERROR_CODE_KEY;
    public static final FieldDescriptor2 IMAGE_INFO_KEY;
    public static final FieldDescriptor2 IS_COLD_CALL_KEY;

    @Override
    public final void encode(Object value, Object target) throws IOException {
        zzge errorEvent = (zzge) value;
        EncoderContext context = (EncoderContext) target;
        throw null;
    }

    static {
        // Each descriptor is built the same way: a builder for the field name, a property object
        // given a distinct number (1, 2, 3 in turn) and attached via withProperty, then build.
        FieldDescriptor2.FieldDescriptorBuilder errorCodeBuilder = FieldDescriptor2.builder("errorCode");
        zzfc errorCodeProperty = new zzfc();
        errorCodeProperty.a(1);
        ERROR_CODE_KEY = errorCodeBuilder.withProperty(errorCodeProperty.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder imageInfoBuilder = FieldDescriptor2.builder("imageInfo");
        zzfc imageInfoProperty = new zzfc();
        imageInfoProperty.a(2);
        IMAGE_INFO_KEY = imageInfoBuilder.withProperty(imageInfoProperty.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder isColdCallBuilder = FieldDescriptor2.builder("isColdCall");
        zzfc isColdCallProperty = new zzfc();
        isColdCallProperty.a(3);
        IS_COLD_CALL_KEY = isColdCallBuilder.withProperty(isColdCallProperty.b()).build();
    }
}
