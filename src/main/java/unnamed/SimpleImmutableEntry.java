/*
 * Map entry whose key and value are fixed at construction, and setValue always throws
 * UnsupportedOperationException. No null check is made, so null is accepted as key or value.
 */
package unnamed;

import java.io.Serializable;

public final class SimpleImmutableEntry extends MapEntryBase implements Serializable {
    public final Object key;
    public final Object value;

    public SimpleImmutableEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }
}
