/*
 * Describes a two-field encoding, "scoreType" and "score", whose descriptors are built once in the
 * static initializer and shared by every user of INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzkw;

import java.io.IOException;

public final class MlScoreEncoder implements Encoder {
    public static final EncodedField scoreDescriptor;
    public static final EncodedField scoreTypeDescriptor;
    public static final MlScoreEncoder INSTANCE = new MlScoreEncoder();

    static {
        // Each descriptor is built from a fresh zzbk, given 1 for scoreType and 2 for score, and
        // its b() result becomes the field's property.
        EncodedField.Builder scoreTypeBuilder = EncodedField.builder("scoreType");
        zzbk zzbk = new zzbk();
        zzbk.a(1);
        scoreTypeDescriptor = scoreTypeBuilder.withProperty(zzbk.b()).build();
        EncodedField.Builder scoreBuilder = EncodedField.builder("score");
        zzbk zzbk2 = new zzbk();
        zzbk2.a(2);
        scoreDescriptor = scoreBuilder.withProperty(zzbk2.b()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        zzkw zzkw = (zzkw) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
