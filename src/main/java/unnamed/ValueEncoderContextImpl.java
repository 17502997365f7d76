/*
 * Encodes one value per field through an EncodingWriter. reset sets the target field and
 * skipDefault and re-arms the context; a second add before the next reset throws
 * EncodingException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public final class ValueEncoderContextImpl implements ValueEncoderContext {

    public boolean encoded = false;

    public boolean skipDefault = false;

    public FieldDescriptor2 field;

    public final EncodingWriter writer;

    public ValueEncoderContextImpl(EncodingWriter encodingWriter) {
        this.writer = encodingWriter;
    }

    public final void checkNotEncoded() {
        if (this.encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
    }

    /**
     * Must be called before each field; until the first call, field is null.
     */
    public final void reset(FieldDescriptor2 fieldDescriptor, boolean skipDefault) {
        this.encoded = false;
        this.field = fieldDescriptor;
        this.skipDefault = skipDefault;
    }

    @Override
    @NonNull
    public final ValueEncoderContext add(@Nullable String value) throws IOException {
        checkNotEncoded();
        this.writer.encodeString(this.field, value, this.skipDefault);
        return this;
    }

    @Override
    @NonNull
    public final ValueEncoderContext addBoolean(boolean value) throws IOException {
        checkNotEncoded();
        // Booleans are written as the int 1 or 0 for the current field.
        this.writer.encodeInt(this.field, value ? 1 : 0, this.skipDefault);
        return this;
    }
}
