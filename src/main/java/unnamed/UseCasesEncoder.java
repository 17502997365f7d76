/*
 * Encoder with one shared instance and one field descriptor named "useCases". The descriptor's
 * property comes from a zzae on which a(1) and then b() are called.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzic;

import java.io.IOException;

public final class UseCasesEncoder implements Encoder {

        public static final UseCasesEncoder INSTANCE = new UseCasesEncoder();
        public static final FieldDescriptor2 useCasesDescriptor;

        static {
            // Runs once in the static initializer, so every use of INSTANCE shares the same
            // descriptor.
            FieldDescriptor2.Builder builder = FieldDescriptor2.of("useCases");
            zzae property = new zzae();
            property.a(1);
            useCasesDescriptor = builder.withProperty(property.b()).build();
        }

        @Override
        public final void encode(Object codeType, Object type) throws IOException {
            zzic value = (zzic) codeType;
            EncoderContext codeE = (EncoderContext) type;
            throw null;
        }
    }
