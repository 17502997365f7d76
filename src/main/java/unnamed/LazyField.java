/*
 * Holds a message either as serialized bytes or as a parsed value, parsing lazily on first read
 * with double-checked locking on the volatile value. setValue drops the bytes and marks the value
 * set; from then on, size is taken from the value.
 */
package unnamed;

import java.io.IOException;

public class LazyField {

  public ByteData bytes;
  public ParseRegistry extensionRegistry;
  public volatile SerializableMessage value;
  public volatile boolean isValueSet;

  public void parseValue(final SerializableMessage defaultInstance) {
    if (value != null) {
      return;
    }
    // The second check inside the lock stops two threads from parsing the same bytes twice.
    synchronized (this) {
      if (value != null) {
        return;
      }
      try {
        if (bytes != null) {
          // When no bytes are held, the default instance becomes the value.
          value = defaultInstance.getParserForType().parse(bytes, extensionRegistry);
        } else {
          value = defaultInstance;
        }
      } catch (IOException exception) {
        // parse failures are ignored and leave the value unset
      }
    }
  }

  public int getSerializedSize() {
    if (isValueSet) {
      return value.getSerializedSize();
    } else if (bytes != null) {
      return bytes.size();
    } else {
      // With neither bytes nor a value, the size is 0.
      return value == null ? 0 : value.getSerializedSize();
    }
  }

  public SerializableMessage getValue(final SerializableMessage defaultInstance) {
    parseValue(defaultInstance);
    return value;
  }

  public SerializableMessage setValue(SerializableMessage value) {
    SerializableMessage originalValue = this.value;
    this.value = value;
    bytes = null;
    isValueSet = true;
    return originalValue;
  }
}
