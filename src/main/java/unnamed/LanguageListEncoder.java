/*
 * Singleton Encoder with one field descriptor, identifiedLanguages, built when the class loads;
 * encode casts its arguments to zzke and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzke;

import java.io.IOException;

public final class LanguageListEncoder implements Encoder {

    public static final LanguageListEncoder INSTANCE = new LanguageListEncoder();

    public static final FieldDescriptor2 IDENTIFIED_LANGUAGES_DESCRIPTOR;

    static {
        // The descriptor pairs the field name with a property read through b from a fresh zzae
        // that was first passed 1 through a.
        FieldDescriptor2.Builder identifiedLanguagesBuilder = FieldDescriptor2.builder("identifiedLanguages");
        zzae identifiedLanguagesTag = new zzae();
        identifiedLanguagesTag.a(1);
        IDENTIFIED_LANGUAGES_DESCRIPTOR = identifiedLanguagesBuilder.withProperty(identifiedLanguagesTag.b()).build();
    }

    @Override
    public final void encode(final Object obj, final Object obj2) throws IOException {
        zzke report = (zzke) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
