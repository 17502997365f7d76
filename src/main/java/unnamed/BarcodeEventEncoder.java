/*
 * Holds one shared encoder and two field descriptors built once in the static block: "errorCode"
 * set up with a zzfc given 1 and "options" with a zzfc given 2. Each zzfc's b() result is attached
 * as its descriptor's property. encode only casts its two arguments to zzog and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzog;

import java.io.IOException;

public final class BarcodeEventEncoder implements Encoder {

    /**
     * Static initializers run in textual order, so INSTANCE exists before the descriptors are
     * assigned; the implicit constructor reads neither.
     */
    public static final BarcodeEventEncoder INSTANCE = new BarcodeEventEncoder();
    public final static FieldDescriptor2 ERROR_CODE_DESCRIPTOR;
    public final static FieldDescriptor2 OPTIONS_DESCRIPTOR;

    @Override
    public final void encode(Object object, Object encoderContextObject) throws IOException {
        // A wrong argument type fails here with ClassCastException.
        final zzog event = (zzog) object;
        final EncoderContext encoderContext = (EncoderContext) encoderContextObject;

        throw null;
    }

    static {
        FieldDescriptor2.FieldDescriptorBuilder errorCodeBuilder = FieldDescriptor2.builder("errorCode");
        zzfc errorCodeTag = new zzfc();
        errorCodeTag.a(1);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeTag.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder optionsBuilder = FieldDescriptor2.builder("options");
        zzfc optionsTag = new zzfc();
        optionsTag.a(2);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsTag.b()).build();
    }
}
