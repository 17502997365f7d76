/*
 * Map view of an AbstractMultimap from each key to its value collection, backed by backingMap.
 * Size, equality, hash and toString come straight from backingMap, and keySet comes from the
 * multimap. get wraps the stored collection through the multimap so the returned view is tied to
 * that key. remove also lowers the total size of the multimap so it stays in step.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzda;
import com.google.android.gms.internal.mlkit_vision_barcode.zzdi;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class MultimapAsMap extends LazyEntryMap {
    public final transient Map backingMap;
    public final AbstractMultimap multimap;

    public MultimapAsMap(AbstractMultimap abstractMultimap, Map map) {
        super();
        this.multimap = abstractMultimap;
        this.backingMap = map;
    }

    @Override
    public final Set createEntrySet() {
        return new AsMapEntrySet(this);
    }

    @Override
    public final boolean containsKey(Object obj) {
        return zzdi.b(this.backingMap, obj);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || this.backingMap.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.backingMap.hashCode();
    }

    @Override
    public final Set keySet() {
        return this.multimap.createKeySet();
    }

    @Override
    public final int size() {
        return this.backingMap.size();
    }

    @Override
    public final String toString() {
        return this.backingMap.toString();
    }

    @Override
    public final Collection get(Object obj) {
        // A key with no stored collection yields null rather than an empty wrapper.
        Collection collection = (Collection) zzdi.a(this.backingMap, obj);
        if (collection == null) {
            return null;
        }
        return this.multimap.wrapCollection(obj, collection);
    }

    @Override
    public final void clear() {
        // clearAll is used only when this view covers the multimap's own backing map; any other
        // map is cleared through a MapClearIterator over this view.
        if (this.backingMap == AbstractMultimap.getBackingMap(this.multimap)) {
            this.multimap.clearAll();
        } else {
            zzda.a(new MapClearIterator(this));
        }
    }

    @Override
    public final Object remove(Object obj) {
        Collection collection = (Collection) this.backingMap.remove(obj);
        if (collection == null) {
            return null;
        }
        // Values move into a fresh collection, and the total is reduced by the old size before the
        // original is cleared. For example, a key with 3 values in a multimap of 10 leaves 7.
        Collection createCollection = this.multimap.createCollection();
        createCollection.addAll(collection);
        AbstractMultimap abstractMultimap = this.multimap;
        AbstractMultimap.setTotalSize(abstractMultimap, AbstractMultimap.getTotalSize(abstractMultimap) - collection.size());
        collection.clear();
        return createCollection;
    }
}
