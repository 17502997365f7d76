/*
 * Singleton encoder tied to zzqw values that publishes an errorCode field descriptor. The
 * descriptor is built once in the static initializer: a FieldDescriptor2 builder named errorCode
 * gets the property that a zzfc produces after a(1).
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzqw;

import java.io.IOException;

public final class ErrorCodeEncoder2 implements Encoder {

    public static final ErrorCodeEncoder2 INSTANCE = new ErrorCodeEncoder2();

    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;

    static {
        FieldDescriptor2.FieldDescriptorBuilder builder = FieldDescriptor2.builder("errorCode");
        zzfc protobuf = new zzfc();
        protobuf.a(1);
        ERROR_CODE_DESCRIPTOR = builder.withProperty(protobuf.b()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzqw value = (zzqw) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
