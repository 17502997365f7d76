/*
 * Describes the three fields of an inference event, logEventKey, eventCount and
 * inferenceDurationStats, as static field descriptors, and exposes one shared encoder instance.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzbp;

import java.io.IOException;

public final class InferenceEventEncoder3 implements Encoder {

    /**
     * The class has no instance fields, so this one shared object can serve every caller.
     */
    public static final InferenceEventEncoder3 INSTANCE = new InferenceEventEncoder3();

    public static final FieldDescriptor2 logEventKeyDescriptor;

    public static final FieldDescriptor2 eventCountDescriptor;

    public static final FieldDescriptor2 inferenceDurationStatsDescriptor;

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzbp event = (zzbp) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }

    static {
        // Each of the three descriptors is built the same way: a builder for the field name, then
        // a property taken from a fresh zzae after a is called with 1, 2 or 3, in declaration
        // order.
        FieldDescriptor2.FieldDescriptorBuilder logEventKeyBuilder = FieldDescriptor2.builder("logEventKey");
        zzae logEventKeyProtobuf = new zzae();
        logEventKeyProtobuf.a(1);
        logEventKeyDescriptor = logEventKeyBuilder.withProperty(logEventKeyProtobuf.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder eventCountBuilder = FieldDescriptor2.builder("eventCount");
        zzae eventCountProtobuf = new zzae();
        eventCountProtobuf.a(2);
        eventCountDescriptor = eventCountBuilder.withProperty(eventCountProtobuf.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder inferenceDurationStatsBuilder = FieldDescriptor2.builder("inferenceDurationStats");
        zzae inferenceDurationStatsProtobuf = new zzae();
        inferenceDurationStatsProtobuf.a(3);
        inferenceDurationStatsDescriptor = inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsProtobuf.b()).build();
    }
}
