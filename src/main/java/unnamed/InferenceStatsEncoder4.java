/*
 * Single-instance encoder for one message type. Its three field descriptors, logEventKey,
 * eventCount and inferenceDurationStats, are built once when the class loads.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzgj;

import java.io.IOException;

public final class InferenceStatsEncoder4 implements Encoder {

    public static final InferenceStatsEncoder4 INSTANCE = new InferenceStatsEncoder4();
    public static final FieldDescriptor2 LOG_EVENT_KEY_DESCRIPTOR;
    public static final FieldDescriptor2 EVENT_COUNT_DESCRIPTOR;
    public static final FieldDescriptor2 INFERENCE_DURATION_STATS_DESCRIPTOR;

    static {
        // All three descriptors are built the same way: a named builder, plus a fresh property
        // object given a number by zza and turned into the property by zzb. The numbers are 1, 2
        // and 3 in declaration order.
        FieldDescriptor2.Builder logEventKeyBuilder = FieldDescriptor2.of("logEventKey");
        zzfc logEventKeyProperty = new zzfc();
        logEventKeyProperty.zza(1);
        LOG_EVENT_KEY_DESCRIPTOR = logEventKeyBuilder.withProperty(logEventKeyProperty.zzb()).build();
        FieldDescriptor2.Builder eventCountBuilder = FieldDescriptor2.of("eventCount");
        zzfc eventCountProperty = new zzfc();
        eventCountProperty.zza(2);
        EVENT_COUNT_DESCRIPTOR = eventCountBuilder.withProperty(eventCountProperty.zzb()).build();
        FieldDescriptor2.Builder inferenceDurationStatsBuilder = FieldDescriptor2.of("inferenceDurationStats");
        zzfc inferenceDurationStatsProperty = new zzfc();
        inferenceDurationStatsProperty.zza(3);
        INFERENCE_DURATION_STATS_DESCRIPTOR = inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsProperty.zzb()).build();
    }

    @Override
    public final void encode(Object value, Object encContext) throws IOException {
        zzgj message = (zzgj) value;
        EncoderContext encCtx = (EncoderContext) encContext;
        throw null;
    }

}
