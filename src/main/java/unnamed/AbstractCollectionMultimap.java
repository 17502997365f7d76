/*
 * Hands the given key-to-collection map to its superclass constructor and adds nothing else.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractCollectionMultimap<K, V> extends com.google.common.collect.d<K, V> {
    public AbstractCollectionMultimap(Map<K, Collection<V>> map) {
        super(map);
    }
}
