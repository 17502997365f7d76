/*
 * Encoder singleton for an inference log event that declares three static field descriptors, named
 * inferenceCommonLogEvent, options and imageInfo and tagged 1, 2 and 3, built once when the class
 * loads.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zznp;

import java.io.IOException;

/**
 * Encoder for the inference log schema.
 */
public final class InferenceEventEncoder implements Encoder {

    /**
     * Single shared instance; the class keeps no per-instance fields.
     */
    public static final InferenceEventEncoder INSTANCE = new InferenceEventEncoder();
    public static final FieldDescriptor2 inferenceCommonLogEventKey;
    public static final FieldDescriptor2 optionsKey;
    public static final FieldDescriptor2 imageInfoKey;

    static {
        // Each descriptor is built the same way: a named builder, a zzfc object given the tag
        // number, and its b() result attached as the property before build().
        FieldDescriptor2.Builder eventBuilder = FieldDescriptor2.builder("inferenceCommonLogEvent");
        zzfc eventTag = new zzfc();
        eventTag.a(1);
        inferenceCommonLogEventKey = eventBuilder.withProperty(eventTag.b()).build();
        FieldDescriptor2.Builder optionsBuilder = FieldDescriptor2.builder("options");
        zzfc optionsTag = new zzfc();
        optionsTag.a(2);
        optionsKey = optionsBuilder.withProperty(optionsTag.b()).build();
        FieldDescriptor2.Builder imageInfoBuilder = FieldDescriptor2.builder("imageInfo");
        zzfc imageInfoTag = new zzfc();
        imageInfoTag.a(3);
        imageInfoKey = imageInfoBuilder.withProperty(imageInfoTag.b()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without checks, so arguments of other types raise
        // ClassCastException here.
        zznp event = (zznp) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
