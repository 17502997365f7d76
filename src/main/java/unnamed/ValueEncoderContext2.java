/*
 * Encoder context that takes at most one value per field. reset sets the field descriptor and the
 * silent flag and clears valueAdded; one add or addBoolean then writes through the FieldWriter.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public final class ValueEncoderContext2 implements ValueEncoderContext {

  public final FieldWriter writer;
  public boolean valueAdded = false;
  public FieldDescriptor2 fieldDescriptor;
  public boolean silent = false;

  public ValueEncoderContext2(FieldWriter writer) {
    this.writer = writer;
  }

  /**
   * Must be called before each value so that the single-value check and the descriptor apply to
   * the new field.
   */
  public final void reset(FieldDescriptor2 fieldDescriptor, boolean silent) {
    this.valueAdded = false;
    this.fieldDescriptor = fieldDescriptor;
    this.silent = silent;
  }

  /**
   * A second value before the next reset throws EncodingException.
   */
  public final void ensureSingleValue() {
    if (valueAdded) {
      throw new EncodingException(
          "Cannot encode a second value in the ValueEncoderContext");
    }
    valueAdded = true;
  }

  @Override
  @NonNull
  public final ValueEncoderContext add(@Nullable String value) throws IOException {
    ensureSingleValue();
    writer.writeValue(fieldDescriptor, value, silent);
    return this;
  }

  @Override
  @NonNull
  public final ValueEncoderContext addBoolean(boolean value) throws IOException {
    ensureSingleValue();
    // booleans are written as 1 or 0
    writer.writeInt(this.fieldDescriptor, value ? 1 : 0, silent);
    return this;
  }
}
