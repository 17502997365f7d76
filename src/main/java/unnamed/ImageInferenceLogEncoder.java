/*
 * Encoder exposed as a single shared instance for one message type, with two named field
 * descriptors built once in a static initializer.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzmu;

import java.io.IOException;

public final class ImageInferenceLogEncoder implements Encoder {

    public static final ImageInferenceLogEncoder INSTANCE = new ImageInferenceLogEncoder();
    public static final FieldDescriptor2 INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
    public static final FieldDescriptor2 IMAGE_INFO_DESCRIPTOR;

    static {
        // Each descriptor pairs a field name with a property object made by zza and then zzb. The
        // two descriptors differ only in their name and in the number given to zza, 1 and then 2.
        FieldDescriptor2.Builder inferenceCommonLogEventBuilder = FieldDescriptor2.of("inferenceCommonLogEvent");
        zzbk inferenceCommonLogEventProperty = new zzbk();
        inferenceCommonLogEventProperty.zza(1);
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventProperty.zzb()).build();
        FieldDescriptor2.Builder imageInfoBuilder = FieldDescriptor2.of("imageInfo");
        zzbk imageInfoProperty = new zzbk();
        imageInfoProperty.zza(2);
        IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoProperty.zzb()).build();
    }

    @Override
    public final void encode(Object value, Object encContext) throws IOException {
        zzmu message = (zzmu) value;
        EncoderContext encCtx = (EncoderContext) encContext;
        throw null;
    }

}
