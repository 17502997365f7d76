/*
 * Singleton Encoder with two field descriptors, latencyMs and logSceneBrightness, built once at
 * class load; encode casts its arguments to zzll and EncoderContext.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzll;

import java.io.IOException;

public final class SceneLatencyEncoder implements Encoder {

    public static final SceneLatencyEncoder INSTANCE = new SceneLatencyEncoder();

    public static final FieldDescriptor2 LATENCY_DESCRIPTOR;

    public static final FieldDescriptor2 BRIGHTNESS_DESCRIPTOR;

    static {
        // Each descriptor pairs its field name with a property read through b from its own zzbk,
        // which was passed a distinct number through a: 1 for latencyMs and 2 for
        // logSceneBrightness.
        FieldDescriptor2.Builder latencyBuilder = FieldDescriptor2.builder("latencyMs");
        zzbk latencyTag = new zzbk();
        latencyTag.a(1);
        LATENCY_DESCRIPTOR = latencyBuilder.withProperty(latencyTag.b()).build();
        FieldDescriptor2.Builder brightnessBuilder = FieldDescriptor2.builder("logSceneBrightness");
        zzbk brightnessTag = new zzbk();
        brightnessTag.a(2);
        BRIGHTNESS_DESCRIPTOR = brightnessBuilder.withProperty(brightnessTag.b()).build();
    }

    @Override
    public final void encode(final Object obj, final Object obj2) throws IOException {
        zzll zzllVar = (zzll) obj;
        EncoderContext encoderContext = (EncoderContext) obj2;
        throw null;
    }
}
