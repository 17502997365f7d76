/*
 * Holds one shared encoder instance and two field descriptors, maxResults and modelType, built
 * once when the class loads.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zznn;

import java.io.IOException;

public final class ModelOptionsEncoder implements Encoder {
    public static final ModelOptionsEncoder INSTANCE = new ModelOptionsEncoder();
    public static final FieldDescriptor2 maxResultsDescriptor;
    public static final FieldDescriptor2 modelTypeDescriptor;

    @Override
    public final void encode(Object obj, Object dataEncoderContext) throws IOException {
        // The arguments are cast to zznn and EncoderContext, so arguments of other types fail with
        // ClassCastException.
        zznn options = (zznn) obj;
        EncoderContext encoderContext = (EncoderContext) dataEncoderContext;
        throw null;
    }

    static {
        // Each descriptor gets a property from a zzfc whose a() receives the field number: 1 for
        // maxResults and 2 for modelType.
        FieldDescriptor2.FieldDescriptorBuilder maxResultsBuilder = FieldDescriptor2.builder("maxResults");
        zzfc maxResultsTag = new zzfc();
        maxResultsTag.a(1);
        maxResultsDescriptor = maxResultsBuilder.withProperty(maxResultsTag.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder modelTypeBuilder = FieldDescriptor2.builder("modelType");
        zzfc modelTypeTag = new zzfc();
        modelTypeTag.a(2);
        modelTypeDescriptor = modelTypeBuilder.withProperty(modelTypeTag.b()).build();
    }
}
