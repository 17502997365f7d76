/*
 * A shared encoder singleton for an error value with two described fields, errorSpace and
 * errorCode. Their descriptors are built once in the static initializer and exposed as public
 * constants.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_common.zzof;

import java.io.IOException;

public final class ErrorEncoder implements Encoder {
  public static final ErrorEncoder INSTANCE = new ErrorEncoder();
  public static final FieldDescriptor2 ERROR_SPACE_DESCRIPTOR;
  public static final FieldDescriptor2 ERROR_CODE_DESCRIPTOR;

  static {
    // Each descriptor pairs a field name with a property built through zzbk: errorSpace is given 1
    // and errorCode is given 2.
    FieldDescriptor2.Builder spaceBuilder = FieldDescriptor2.builder("errorSpace");
    zzbk spaceProperty = new zzbk();
    spaceProperty.a(1);
    ERROR_SPACE_DESCRIPTOR = spaceBuilder.withProperty(spaceProperty.b()).build();
    FieldDescriptor2.Builder codeBuilder = FieldDescriptor2.builder("errorCode");
    zzbk codeProperty = new zzbk();
    codeProperty.a(2);
    ERROR_CODE_DESCRIPTOR = codeBuilder.withProperty(codeProperty.b()).build();
  }

  @Override
  public final void encode(Object value, Object contextObject) throws IOException {
    // Both arguments are cast first, so a wrong argument type fails here with ClassCastException.
    zzof error = (zzof) value;
    EncoderContext encoderContext = (EncoderContext) contextObject;
    throw null;
  }
}
