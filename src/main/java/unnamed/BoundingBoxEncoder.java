/*
 * Describes a bounding box record as five named fields, xMin, yMin, xMax, yMax and
 * confidenceScore, each a shared FieldDescriptor2 built once in the static block. Each descriptor
 * carries a property made from its own new zzbk, given the numbers 1 through 5 in that order by
 * its a call, so a field's number follows its place in the list. INSTANCE is the one shared
 * encoder.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzoh;

import java.io.IOException;

public final class BoundingBoxEncoder implements Encoder {
    public static final BoundingBoxEncoder INSTANCE = new BoundingBoxEncoder();
    public static final FieldDescriptor2 X_MIN;
    public static final FieldDescriptor2 Y_MIN;
    public static final FieldDescriptor2 X_MAX;
    public static final FieldDescriptor2 Y_MAX;
    public static final FieldDescriptor2 CONFIDENCE_SCORE;

    static {
        FieldDescriptor2.FieldDescriptorBuilder xMinBuilder = FieldDescriptor2.builder("xMin");
        zzbk xMinTag = new zzbk();
        xMinTag.a(1);
        X_MIN = xMinBuilder.withProperty(xMinTag.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder yMinBuilder = FieldDescriptor2.builder("yMin");
        zzbk yMinTag = new zzbk();
        yMinTag.a(2);
        Y_MIN = yMinBuilder.withProperty(yMinTag.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder xMaxBuilder = FieldDescriptor2.builder("xMax");
        zzbk xMaxTag = new zzbk();
        xMaxTag.a(3);
        X_MAX = xMaxBuilder.withProperty(xMaxTag.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder yMaxBuilder = FieldDescriptor2.builder("yMax");
        zzbk yMaxTag = new zzbk();
        yMaxTag.a(4);
        Y_MAX = yMaxBuilder.withProperty(yMaxTag.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder confidenceScoreBuilder = FieldDescriptor2.builder("confidenceScore");
        zzbk confidenceScoreTag = new zzbk();
        confidenceScoreTag.a(5);
        CONFIDENCE_SCORE = confidenceScoreBuilder.withProperty(confidenceScoreTag.b()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts fix the expected argument types: the first must be a zzoh and the second an
        // EncoderContext, or a ClassCastException is thrown before anything else.
        zzoh boundingBox = (zzoh) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        // Encoding is not supported here; always throws a NullPointerException.
        throw null;
    }
}
