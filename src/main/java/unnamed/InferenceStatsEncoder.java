/*
 * Holds three field descriptors, logEventKey, eventCount and inferenceDurationStats, and a shared
 * INSTANCE. The descriptors are built once in the static initializer, each with an annotation
 * whose builder is given 1, 2 and 3 in that order. encode() casts its arguments to zzbx and
 * EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzbx;

import java.io.IOException;

public final class InferenceStatsEncoder implements Encoder {
    public static final FieldDescriptor2 logEventKeyField;
    public static final FieldDescriptor2 eventCountField;
    public static final FieldDescriptor2 inferenceDurationStatsField;
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzbx stats = (zzbx) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }

    static {
        // Each descriptor gets its own zzbk: a() is called with that field's number and the result
        // of b() is attached through withAnnotation before build().
        FieldDescriptor2.FieldDescriptorBuilder name = FieldDescriptor2.builder("logEventKey");
        zzbk annotationBuilder = new zzbk();
        annotationBuilder.a(1);
        logEventKeyField = name.withAnnotation(annotationBuilder.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder name2 = FieldDescriptor2.builder("eventCount");
        zzbk annotationBuilder2 = new zzbk();
        annotationBuilder2.a(2);
        eventCountField = name2.withAnnotation(annotationBuilder2.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder name3 = FieldDescriptor2.builder("inferenceDurationStats");
        zzbk annotationBuilder3 = new zzbk();
        annotationBuilder3.a(3);
        inferenceDurationStatsField = name3.withAnnotation(annotationBuilder3.b()).build();
    }
}
