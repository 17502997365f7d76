/*
 * Provides one shared encoder and three static field descriptors for the option names
 * identifyLanguageConfidenceThreshold, identifyAllLanguagesConfidenceThreshold and
 * confidenceThreshold. encode receives a zzit and an EncoderContext by cast.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzit;

import java.io.IOException;

public final class LanguageIdConfigEncoder implements Encoder {
  public static final LanguageIdConfigEncoder INSTANCE = new LanguageIdConfigEncoder();

  static {
    // Each descriptor is built the same way: a builder for the field name, a new zzae given a(1),
    // a(2) or a(3) in declaration order, then withProperty with its b() result before build. The
    // fields are assigned here even though they are declared further down, which Java allows for
    // assignment by simple name.
    FieldDescriptor2.FieldDescriptorBuilder identifyLanguageBuilder = FieldDescriptor2.builder("identifyLanguageConfidenceThreshold");
    zzae identifyLanguageProperty = new zzae();
    identifyLanguageProperty.a(1);
    identifyLanguageOption = identifyLanguageBuilder.withProperty(identifyLanguageProperty.b()).build();
    FieldDescriptor2.FieldDescriptorBuilder identifyAllLanguagesBuilder = FieldDescriptor2.builder("identifyAllLanguagesConfidenceThreshold");
    zzae identifyAllLanguagesProperty = new zzae();
    identifyAllLanguagesProperty.a(2);
    identifyAllLanguagesOption = identifyAllLanguagesBuilder.withProperty(identifyAllLanguagesProperty.b()).build();
    FieldDescriptor2.FieldDescriptorBuilder confidenceThresholdBuilder = FieldDescriptor2.builder("confidenceThreshold");
    zzae confidenceThresholdProperty = new zzae();
    confidenceThresholdProperty.a(3);
    confidenceThresholdOption = confidenceThresholdBuilder.withProperty(confidenceThresholdProperty.b()).build();
  }

  public static final FieldDescriptor2 identifyLanguageOption;

  public static final FieldDescriptor2 identifyAllLanguagesOption;

  public static final FieldDescriptor2 confidenceThresholdOption;

  @Override
  public final void encode(Object obj, Object context) throws IOException {
    // The casts fail with ClassCastException unless obj is a zzit and context an EncoderContext.
    zzit options = (zzit) obj;
    EncoderContext encoderContext = (EncoderContext) context;
    throw null;
  }
}
