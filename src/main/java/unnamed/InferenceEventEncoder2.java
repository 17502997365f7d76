/*
 * Singleton Encoder whose static initializer builds three field descriptors, named
 * inferenceCommonLogEvent, options and imageInfo. Each one carries a property made from a fresh
 * zzae given 1, 2 and 3 respectively.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzhm;

import java.io.IOException;

public final class InferenceEventEncoder2 implements Encoder {
    /**
     * Created before the static block runs, because static initializers execute in text order. The
     * implicit constructor reads no descriptor, so this order does not matter.
     */
    public static final InferenceEventEncoder2 INSTANCE = new InferenceEventEncoder2();
    public static final FieldDescriptor2 optionsDescriptor;
    public static final FieldDescriptor2 imageInfoDescriptor;
    public static final FieldDescriptor2 inferenceCommonLogEventDescriptor;

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzhm event = (zzhm) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }

    static {
        // Each descriptor uses its own zzae instance. a receives the number, and the result of b
        // is attached with withProperty before build.
        FieldDescriptor2.Builder builder1 = FieldDescriptor2.builder("inferenceCommonLogEvent");
        zzae property1 = new zzae();
        property1.a(1);
        inferenceCommonLogEventDescriptor = builder1.withProperty(property1.b()).build();
        FieldDescriptor2.Builder builder2 = FieldDescriptor2.builder("options");
        zzae property2 = new zzae();
        property2.a(2);
        optionsDescriptor = builder2.withProperty(property2.b()).build();
        FieldDescriptor2.Builder builder3 = FieldDescriptor2.builder("imageInfo");
        zzae property3 = new zzae();
        property3.a(3);
        imageInfoDescriptor = builder3.withProperty(property3.b()).build();
    }
}
