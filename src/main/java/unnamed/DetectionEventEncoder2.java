/*
 * Holds a single shared encoder and four field descriptors named errorCode, imageInfo, isColdCall
 * and detectorOptions, all built once in the static initializer. Each descriptor gets one property
 * from a fresh zzbk: a is called on it with 1, 2, 3 or 4 in declaration order, and b then supplies
 * the property. encode takes the value to encode and an EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzcm;

import java.io.IOException;

public final class DetectionEventEncoder2 implements Encoder {
    public static final DetectionEventEncoder2 INSTANCE = new DetectionEventEncoder2();
    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;
    public static final FieldDescriptor2 IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor2 IS_COLD_CALL_DESCRIPTOR;
    public static final FieldDescriptor2 DETECTOR_OPTIONS_DESCRIPTOR;

    static {
        // The four blocks differ only in the field name and in the number passed to a, and each
        // number is used once.
        FieldDescriptor2.FieldDescriptorBuilder errorCodeBuilder = FieldDescriptor2.builder("errorCode");
        zzbk errorCodeProperty = new zzbk();
        errorCodeProperty.a(1);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeProperty.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder imageInfoBuilder = FieldDescriptor2.builder("imageInfo");
        zzbk imageInfoProperty = new zzbk();
        imageInfoProperty.a(2);
        IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoProperty.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder isColdCallBuilder = FieldDescriptor2.builder("isColdCall");
        zzbk isColdCallProperty = new zzbk();
        isColdCallProperty.a(3);
        IS_COLD_CALL_DESCRIPTOR = isColdCallBuilder.withProperty(isColdCallProperty.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder detectorOptionsBuilder = FieldDescriptor2.builder("detectorOptions");
        zzbk detectorOptionsProperty = new zzbk();
        detectorOptionsProperty.a(4);
        DETECTOR_OPTIONS_DESCRIPTOR = detectorOptionsBuilder.withProperty(detectorOptionsProperty.b()).build();
    }

    @Override
    public final void encode(Object dmu, Object obj) throws IOException {
        // The casts throw ClassCastException unless the first argument is a zzcm and the second an
        // EncoderContext.
        zzcm event = (zzcm) dmu;
        EncoderContext context = (EncoderContext) obj;
        // Encoding body is not present; always fails
        throw null;
    }
}
