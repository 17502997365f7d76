/*
 * Encoder singleton for a load event with four field descriptors named errorCode, imageInfo,
 * isColdCall and params. The static block builds each descriptor from its name plus a property
 * object set with the numbers 1 to 4, in that order.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzgc;

import java.io.IOException;

public final class LoadEventEncoder implements Encoder {
  public static final LoadEventEncoder INSTANCE = new LoadEventEncoder();

  /**
   * The descriptors are built once in the static initializer below and shared through INSTANCE.
   */
  public static final FieldDescriptor2 errorCodeKey;
  public static final FieldDescriptor2 imageInfoKey;
  public static final FieldDescriptor2 isColdCallKey;
  public static final FieldDescriptor2 paramsKey;

  static {
    FieldDescriptor2.Builder errorCodeBuilder = FieldDescriptor2.builder("errorCode");
    zzfc errorCodeTag = new zzfc();
    errorCodeTag.a(1);
    errorCodeKey = errorCodeBuilder.withProperty(errorCodeTag.b()).build();
    FieldDescriptor2.Builder imageInfoBuilder = FieldDescriptor2.builder("imageInfo");
    zzfc imageInfoTag = new zzfc();
    imageInfoTag.a(2);
    imageInfoKey = imageInfoBuilder.withProperty(imageInfoTag.b()).build();
    FieldDescriptor2.Builder isColdCallBuilder = FieldDescriptor2.builder("isColdCall");
    zzfc isColdCallTag = new zzfc();
    isColdCallTag.a(3);
    isColdCallKey = isColdCallBuilder.withProperty(isColdCallTag.b()).build();
    FieldDescriptor2.Builder paramsBuilder = FieldDescriptor2.builder("params");
    zzfc paramsTag = new zzfc();
    paramsTag.a(4);
    paramsKey = paramsBuilder.withProperty(paramsTag.b()).build();
  }

  @Override
  public final void encode(Object obj, Object encoderContext) throws IOException {
    zzgc event = (zzgc) obj;
    EncoderContext context = (EncoderContext) encoderContext;
    throw null;
  }
}
