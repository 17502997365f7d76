/*
 * Builds four field descriptors once, at class load, named durationMs, detectorOptions, eventType
 * and errorCode. It exposes them together with one shared encoder instance whose encode takes a
 * zzhf value and an EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzhf;

import java.io.IOException;

public final class DetectorEventEncoder implements Encoder {
    /**
     * One shared instance is enough because the class has no instance fields.
     */
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    public static final FieldDescriptor2 durationMsField;
    public static final FieldDescriptor2 detectorOptionsField;
    public static final FieldDescriptor2 eventTypeField;
    public static final FieldDescriptor2 errorCodeField;
    
    static {
        // Each descriptor is built the same way. A fresh zzae gets its own integer through a(),
        // and b() on it is handed to withProperty. The integers run from 1 to 4 in declaration
        // order, so a new field needs a fresh zzae and the next integer.
        FieldDescriptor2.Builder builder = FieldDescriptor2.builder("durationMs");
        zzae property = new zzae();
        property.a(1);
        durationMsField = builder.withProperty(property.b()).build();
        builder = FieldDescriptor2.builder("detectorOptions");
        property = new zzae();
        property.a(2);
        detectorOptionsField = builder.withProperty(property.b()).build();
        builder = FieldDescriptor2.builder("eventType");
        property = new zzae();
        property.a(3);
        eventTypeField = builder.withProperty(property.b()).build();
        builder = FieldDescriptor2.builder("errorCode");
        property = new zzae();
        property.a(4);
        errorCodeField = builder.withProperty(property.b()).build();
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        zzhf event = (zzhf) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
