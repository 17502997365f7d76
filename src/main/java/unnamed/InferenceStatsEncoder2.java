package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzav;

import java.io.IOException;

/**
 * Encoder singleton whose static block builds three named FieldDescriptor2 values, each carrying a
 * property from a zzae given 1, 2 or 3 in declaration order.
 */
public final class InferenceStatsEncoder2 implements Encoder {
    /**
     * Shared single instance; the class keeps no per-call state.
     */
    public static final InferenceStatsEncoder2 INSTANCE = new InferenceStatsEncoder2();
    public static final FieldDescriptor2 logEventKey;
    public static final FieldDescriptor2 eventCount;
    public static final FieldDescriptor2 inferenceDurationStats;

    static {
        // Every descriptor is built the same way: a builder for its name, a new zzae that is
        // called with a and the field's number, then b() passed to withProperty, then build.
        FieldDescriptor2.FieldDescriptorBuilder builder = FieldDescriptor2.builder("logEventKey");
        zzae zzae = new zzae();
        zzae.a(1);
        logEventKey = builder.withProperty(zzae.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder builder2 = FieldDescriptor2.builder("eventCount");
        zzae zzae2 = new zzae();
        zzae2.a(2);
        eventCount = builder2.withProperty(zzae2.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder builder3 = FieldDescriptor2.builder("inferenceDurationStats");
        zzae zzae3 = new zzae();
        zzae3.a(3);
        inferenceDurationStats = builder3.withProperty(zzae3.b()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzav zzav = (zzav) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
