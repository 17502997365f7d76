/*
 * Single-instance encoder for one message type; its static initializer builds two field
 * descriptors, named options and errorCode.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzmm;

import java.io.IOException;

public final class InferenceOptionsEncoder implements Encoder {

    public static final InferenceOptionsEncoder INSTANCE = new InferenceOptionsEncoder();
    public static final FieldDescriptor2 OPTIONS_DESCRIPTOR;
    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;

    static {
        // Each builder gets a fresh property object. Besides the name, the only difference is the
        // number passed to zza: 1 for options and 2 for errorCode. Both are fixed when the class
        // loads.
        FieldDescriptor2.Builder optionsBuilder = FieldDescriptor2.of("options");
        zzbk optionsProperty = new zzbk();
        optionsProperty.zza(1);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsProperty.zzb()).build();
        FieldDescriptor2.Builder errorCodeBuilder = FieldDescriptor2.of("errorCode");
        zzbk errorCodeProperty = new zzbk();
        errorCodeProperty.zza(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeProperty.zzb()).build();
    }

    @Override
    public final void encode(Object value, Object encContext) throws IOException {
        zzmm message = (zzmm) value;
        EncoderContext encCtx = (EncoderContext) encContext;
        throw null;
    }

}
