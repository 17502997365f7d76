/*
 * Declares what a schema does with messages of type T: creating, comparing, hashing, merging from
 * another message, a byte range or a reader, writing, sizing and making them immutable.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema<T> {
    boolean isEqual(T message, T other);

    boolean isInitialized(T message);

    void mergeFrom(T message, T other);

    int computeHashCode(T message);

    void mergeFrom(T message, byte[] bytes, int offset, int limit, ArrayDecoders.Registers registers) throws IOException;

    T newInstance();

    void writeTo(T message, SchemaWriter writer) throws IOException;

    void mergeFrom(T message, SchemaReader reader, ExtensionRegistry extensionRegistry) throws IOException;

    int getSerializedSize(T message);

    void makeImmutable(T message);
}
