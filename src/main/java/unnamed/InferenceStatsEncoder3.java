/*
 * Singleton Encoder with three static field descriptors named logEventKey, eventCount and
 * inferenceDurationStats. The static initializer builds each descriptor from its name plus a
 * property object of type zzae. encode casts its two arguments to zzbb and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzbb;

import java.io.IOException;

public final class InferenceStatsEncoder3 implements Encoder {

    public static final InferenceStatsEncoder3 INSTANCE = new InferenceStatsEncoder3();

    public static final FieldDescriptor2 eventKeyDescriptor;
    public static final FieldDescriptor2 eventCountDescriptor;
    public static final FieldDescriptor2 inferenceDurationDescriptor;

    static {
        FieldDescriptor2.Builder eventKeyBuilder = FieldDescriptor2.builder("logEventKey");
        zzae eventKeyProperty = new zzae();
        // Each descriptor gets its own property object, and the values 1, 2 and 3 follow the order
        // of the three fields.
        eventKeyProperty.a(1);
        eventKeyDescriptor = eventKeyBuilder.withProperty(eventKeyProperty.b()).build();
        FieldDescriptor2.Builder eventCountBuilder = FieldDescriptor2.builder("eventCount");
        zzae eventCountProperty = new zzae();
        eventCountProperty.a(2);
        eventCountDescriptor = eventCountBuilder.withProperty(eventCountProperty.b()).build();
        FieldDescriptor2.Builder inferenceDurationBuilder = FieldDescriptor2.builder("inferenceDurationStats");
        zzae inferenceDurationProperty = new zzae();
        inferenceDurationProperty.a(3);
        inferenceDurationDescriptor = inferenceDurationBuilder.withProperty(inferenceDurationProperty.b()).build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzbb inferenceStats = (zzbb) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
