/*
 * Singleton Encoder exposing two field descriptors, errorCode and options, which are built once
 * when the class loads; encode casts its arguments to zzkm and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzkm;

import java.io.IOException;

public final class ErrorReportEncoder implements Encoder {

    public static final ErrorReportEncoder INSTANCE = new ErrorReportEncoder();

    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;

    public static final FieldDescriptor2 OPTIONS_DESCRIPTOR;

    static {
        // Each descriptor pairs a field name with a property read through b from its own fresh
        // zzbk, which is first given a distinct number through a: 1 for errorCode and 2 for
        // options.
        FieldDescriptor2.Builder errorCodeBuilder = FieldDescriptor2.builder("errorCode");
        zzbk errorCodeTag = new zzbk();
        errorCodeTag.a(1);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeTag.b()).build();
        FieldDescriptor2.Builder optionsBuilder = FieldDescriptor2.builder("options");
        zzbk optionsTag = new zzbk();
        optionsTag.a(2);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsTag.b()).build();
    }

    @Override
    public final void encode(final Object obj, final Object obj2) throws IOException {
        zzkm report = (zzkm) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
