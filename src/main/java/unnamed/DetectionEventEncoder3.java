/*
 * Declares an encoder for zzgi values, with one shared instance and four static field descriptors
 * named errorCode, imageInfo, isColdCall and detectorOptions. The static block builds them in that
 * order, each from its name plus a property taken from a fresh zzfc given a number from 1 to 4.
 * encode casts its two arguments to zzgi and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzgi;

import java.io.IOException;

public final class DetectionEventEncoder3 implements Encoder {

    public static final DetectionEventEncoder3 INSTANCE = new DetectionEventEncoder3();
    public static final FieldDescriptor2 errorCodeDescriptor;
    public static final FieldDescriptor2 imageInfoDescriptor;
    public static final FieldDescriptor2 isColdCallDescriptor;
    public static final FieldDescriptor2 detectorOptionsDescriptor;

    static {
        // Each descriptor gets its own new zzfc, so the number set with a(...) is never shared,
        // and the numbers follow declaration order from errorCode 1 through detectorOptions 4.
        FieldDescriptor2.FieldDescriptorBuilder fieldDescriptorBuilder = FieldDescriptor2.builder("errorCode");
        zzfc fieldDescriptor = new zzfc();
        fieldDescriptor.a(1);
        errorCodeDescriptor = fieldDescriptorBuilder.withProperty(fieldDescriptor.b()).build();
        fieldDescriptorBuilder = FieldDescriptor2.builder("imageInfo");
        fieldDescriptor = new zzfc();
        fieldDescriptor.a(2);
        imageInfoDescriptor = fieldDescriptorBuilder.withProperty(fieldDescriptor.b()).build();
        fieldDescriptorBuilder = FieldDescriptor2.builder("isColdCall");
        fieldDescriptor = new zzfc();
        fieldDescriptor.a(3);
        isColdCallDescriptor = fieldDescriptorBuilder.withProperty(fieldDescriptor.b()).build();
        fieldDescriptorBuilder = FieldDescriptor2.builder("detectorOptions");
        fieldDescriptor = new zzfc();
        fieldDescriptor.a(4);
        detectorOptionsDescriptor = fieldDescriptorBuilder.withProperty(fieldDescriptor.b()).build();

    }


    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // A value of any other type fails this cast with a ClassCastException.
        zzgi value = (zzgi) obj;
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        // Encoding this type always fails with a NullPointerException.
        throw null;
    }
}
