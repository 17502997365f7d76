/*
 * Encoder that writes a log event into an EncoderContext as three fields, logEventKey, eventCount
 * and inferenceDurationStats, each tied to a static descriptor built once when the class loads.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfx;

import java.io.IOException;

public final class LogEventEncoder implements Encoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldDescriptor2 LOG_EVENT_KEY;
    public static final FieldDescriptor2 EVENT_COUNT_KEY;
    public static final FieldDescriptor2 INFERENCE_DURATION_KEY;

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // Both arguments are cast without checks, so passing any other types throws
        // ClassCastException.
        zzfx logEvent = (zzfx) value;
        EncoderContext context = (EncoderContext) target;
        // The getters are called as a(), c(), b(), so each value goes to the descriptor built with
        // 1, 2 and 3 respectively.
        context.add(LOG_EVENT_KEY, logEvent.a());
        context.add(EVENT_COUNT_KEY, logEvent.c());
        context.add(INFERENCE_DURATION_KEY, logEvent.b());
    }

    static {
        // The same builder steps repeat for each field, differing only in the name and the number
        // given to the property object.
        FieldDescriptor2.FieldDescriptorBuilder logEventKeyBuilder = FieldDescriptor2.builder("logEventKey");
        zzfc logEventKeyProperty = new zzfc();
        logEventKeyProperty.a(1);
        LOG_EVENT_KEY = logEventKeyBuilder.withProperty(logEventKeyProperty.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder eventCountBuilder = FieldDescriptor2.builder("eventCount");
        zzfc eventCountProperty = new zzfc();
        eventCountProperty.a(2);
        EVENT_COUNT_KEY = eventCountBuilder.withProperty(eventCountProperty.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder inferenceDurationBuilder = FieldDescriptor2.builder("inferenceDurationStats");
        zzfc inferenceDurationProperty = new zzfc();
        inferenceDurationProperty.a(3);
        INFERENCE_DURATION_KEY = inferenceDurationBuilder.withProperty(inferenceDurationProperty.b()).build();
    }
}
