/*
 * Holds two field descriptors, options and errorCode, and a shared INSTANCE. The descriptors are
 * built once in the static initializer, each with an annotation whose builder is given 1 and 2 in
 * that order. encode() casts its arguments to zzhv and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzhv;

import java.io.IOException;

public final class OptionsErrorEncoder implements Encoder {
    public static final FieldDescriptor2 optionsField;
    public static final FieldDescriptor2 errorCodeField;
    public static final OptionsErrorEncoder INSTANCE = new OptionsErrorEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzhv event = (zzhv) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }

    static {
        // Each descriptor gets its own zzae: a() is called with that field's number and the result
        // of b() is attached through withAnnotation before build().
        FieldDescriptor2.FieldDescriptorBuilder name = FieldDescriptor2.builder("options");
        zzae annotationBuilder = new zzae();
        annotationBuilder.a(1);
        optionsField = name.withAnnotation(annotationBuilder.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder name2 = FieldDescriptor2.builder("errorCode");
        zzae annotationBuilder2 = new zzae();
        annotationBuilder2.a(2);
        errorCodeField = name2.withAnnotation(annotationBuilder2.b()).build();
    }
}
