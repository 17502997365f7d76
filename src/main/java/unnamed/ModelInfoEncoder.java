/*
 * Declares a singleton encoder with three field descriptors, modelType, isSuccessful and
 * modelName, all built once when the class is initialised.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzhz;

import java.io.IOException;

public final class ModelInfoEncoder implements Encoder {
    /**
     * The encoder has no instance fields, so the single shared INSTANCE serves every caller.
     */
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();
    public static final FieldDescriptor2 modelTypeDescriptor;
    public static final FieldDescriptor2 isSuccessfulDescriptor;
    public static final FieldDescriptor2 modelNameDescriptor;

    static {
        // Each descriptor gets its own zzae instance, given 1, 2 and 3 in turn, and the value
        // returned by its b() is attached as that descriptor's property.
        FieldDescriptor2.FieldDescriptorBuilder modelTypeBuilder = FieldDescriptor2.builder("modelType");
        zzae modelTypeBuilderAnnotation = new zzae();
        modelTypeBuilderAnnotation.a(1);
        modelTypeDescriptor = modelTypeBuilder.withProperty(modelTypeBuilderAnnotation.b()).build();

        FieldDescriptor2.FieldDescriptorBuilder isSuccessfulBuilder = FieldDescriptor2.builder("isSuccessful");
        zzae isSuccessfulAnnotation = new zzae();
        isSuccessfulAnnotation.a(2);
        isSuccessfulDescriptor =
                isSuccessfulBuilder
                        .withProperty(isSuccessfulAnnotation.b())
                        .build();


        FieldDescriptor2.FieldDescriptorBuilder modelNameBuilder = FieldDescriptor2.builder("modelName");
        zzae modelNameAnnotation = new zzae();
        modelNameAnnotation.a(3);
        modelNameDescriptor = modelNameBuilder.withProperty(modelNameAnnotation.b()).build();

    }

    @Override
    public final void encode(Object obj, Object obj2)
            throws IOException {
        // Both arguments are cast without checks, so passing any other types raises
        // ClassCastException before anything else runs.
        zzhz modelInfo = (zzhz) obj;
        EncoderContext dataEncoderContext = (EncoderContext) obj2;
        throw null;
    }

}
