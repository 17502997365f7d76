/*
 * Holds one shared encoder and a field descriptor named "errorCode", built once in the static
 * initializer from a property object that is configured with the value 1 before the descriptor is
 * created.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zznc;

import java.io.IOException;

public final class ErrorCodeEncoder implements FieldEncoder {
    /**
     * One shared instance serves every caller, because the class keeps no per-instance state.
     */
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;

    static {
        FieldDescriptor2.FieldDescriptorBuilder errorCodeFieldDescriptorBuilder = FieldDescriptor2.builder("errorCode");
        zzbk errorCodeProperty = new zzbk();
        errorCodeProperty.a(1);
        // The descriptor is built when the class loads, so it exists before INSTANCE is first
        // used.
        ERROR_CODE_DESCRIPTOR = errorCodeFieldDescriptorBuilder.withProperty(errorCodeProperty.b()).build();
    }

    @Override
    public final void encode(Object value, Object rawContext) throws IOException {
        zznc errorInfo = (zznc) value;
        EncoderContext context = (EncoderContext) rawContext;
        throw null;
    }
}
