/*
 * Singleton Encoder for zznx messages; its static setup builds four field descriptors:
 * callingSource, supportedFormats, durationMs and errorCode. Each descriptor gets its own zzfc,
 * configured through a(...) with 1, 2, 3 and 4 in that order. b() then yields the property
 * attached to that descriptor's builder, so names and numbers pair up by position.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zznx;

import java.io.IOException;

public final class ScanEventEncoder implements Encoder {
    /**
     * Built before the static block runs, so all four descriptors are still null while this
     * instance is constructed.
     */
    public static final ScanEventEncoder INSTANCE = new ScanEventEncoder();
    
    public static final FieldDescriptor2 CALLING_SOURCE_DESCRIPTOR;
    
    public static final FieldDescriptor2 SUPPORTED_FORMATS_DESCRIPTOR;
    
    public static final FieldDescriptor2 DURATION_MS_DESCRIPTOR;
    
    public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;
    
    @Override
    public final void encode(Object value, Object context) throws IOException {
        zznx message = (zznx) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
    
    static {
        // Every descriptor uses a fresh builder and a fresh zzfc; none are reused between fields.
        FieldDescriptor2.FieldDescriptorBuilder builder = FieldDescriptor2.builder("callingSource");
        zzfc protoTag = new zzfc();
        protoTag.a(1);
        CALLING_SOURCE_DESCRIPTOR = builder.withProperty(protoTag.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder builder2 = FieldDescriptor2.builder("supportedFormats");
        zzfc protoTag2 = new zzfc();
        protoTag2.a(2);
        SUPPORTED_FORMATS_DESCRIPTOR = builder2.withProperty(protoTag2.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder builder3 = FieldDescriptor2.builder("durationMs");
        zzfc protoTag3 = new zzfc();
        protoTag3.a(3);
        DURATION_MS_DESCRIPTOR = builder3.withProperty(protoTag3.b()).build();
        FieldDescriptor2.FieldDescriptorBuilder builder4 = FieldDescriptor2.builder("errorCode");
        zzfc protoTag4 = new zzfc();
        protoTag4.a(4);
        ERROR_CODE_DESCRIPTOR = builder4.withProperty(protoTag4.b()).build();
    }
}
