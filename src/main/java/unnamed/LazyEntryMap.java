/*
 * AbstractMap base that builds its values view and entry set on first use and caches them in
 * transient fields. Subclasses supply createEntrySet, which runs again only if entries is reset.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class LazyEntryMap<K, V> extends AbstractMap<K, V> {

    public transient Collection<V> values;

    @Override
    public final Collection<V> values() {
        Collection<V> vs = values;
        return (vs != null) ? vs : (values = new MapValuesView(this));
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet(){
        Set<Map.Entry<K, V>> es = entries;
        return (es != null) ? es : (entries = createEntrySet());
    }

    public abstract Set<Map.Entry<K, V>> createEntrySet();

    /**
     * cached entry set
     */
    public transient Set<Map.Entry<K, V>> entries;
}
