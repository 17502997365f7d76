package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzsi;

import java.io.IOException;

/**
 * A stateless singleton whose descriptors are built once. "options" is given 1 and "errorCode" 2;
 * keep these distinct and fixed.
 */
public final class RecognitionEventEncoder implements Encoder {
    public static final RecognitionEventEncoder INSTANCE = new RecognitionEventEncoder();
    public static final FieldDescriptor2 OPTIONS_DESCRIPTOR;
    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;

    static {
        FieldDescriptor2.Builder optionsBuilder = FieldDescriptor2.builder("options");
        zzfc optionsTag = new zzfc();
        optionsTag.a(1);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsTag.b()).build();
        FieldDescriptor2.Builder errorCodeBuilder = FieldDescriptor2.builder("errorCode");
        zzfc errorCodeTag = new zzfc();
        errorCodeTag.a(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeTag.b()).build();
    }

    @Override
    public final void encode(Object obj, Object objectEncoderContext) throws IOException {
        zzsi event = (zzsi) obj;
        EncoderContext encoderContext = (EncoderContext) objectEncoderContext;
        throw null;
    }
}
