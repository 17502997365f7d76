/*
 * Declares an encoder for zzgr values, with one shared instance and three static field
 * descriptors: logEventKey, eventCount and inferenceDurationStats. The static block builds each
 * one from its name and a property taken from a fresh zzfc given 1, 2 or 3 in that order. encode
 * casts its arguments to zzgr and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzgr;

import java.io.IOException;

public final class InferenceStatsEncoder5 implements Encoder {

    public static final InferenceStatsEncoder5 INSTANCE = new InferenceStatsEncoder5();
    public static final FieldDescriptor2 logEventKeyDescriptor;
    public static final FieldDescriptor2 eventCountDescriptor;
    public static final FieldDescriptor2 inferenceDurationStatsDescriptor;

    static {
        // Reusing the local variables does no harm, because each descriptor is built and stored
        // before the next zzfc replaces them.
        FieldDescriptor2.FieldDescriptorBuilder fieldDescriptorBuilder = FieldDescriptor2.builder("logEventKey");
        zzfc fieldDescriptor = new zzfc();
        fieldDescriptor.a(1);
        logEventKeyDescriptor = fieldDescriptorBuilder.withProperty(fieldDescriptor.b()).build();
        fieldDescriptorBuilder = FieldDescriptor2.builder("eventCount");
        fieldDescriptor = new zzfc();
        fieldDescriptor.a(2);
        eventCountDescriptor = fieldDescriptorBuilder.withProperty(fieldDescriptor.b()).build();
        fieldDescriptorBuilder = FieldDescriptor2.builder("inferenceDurationStats");
        fieldDescriptor = new zzfc();
        fieldDescriptor.a(3);
        inferenceDurationStatsDescriptor = fieldDescriptorBuilder.withProperty(fieldDescriptor.b()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzgr value = (zzgr) obj;
        EncoderContext objectEncoderContext = (EncoderContext) obj2;
        // Encoding this type always fails with a NullPointerException.
        throw null;
    }
}
