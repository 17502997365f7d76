/*
 * List view over the values stored for one key of an AbstractMultimap. Each change goes to the
 * delegate list and then adjusts the multimap's total size by the real change. An insert into an
 * empty list registers it through addToMap, and a removal runs removeIfEmpty. Reads first call
 * refreshIfEmpty.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * 一个列表
 */
public class WrappedList extends WrappedCollection implements List {
    public final AbstractMultimap multimap;

    public WrappedList(AbstractMultimap abstractMultimap, Object obj, List list, WrappedCollection wrappedCollection) {
        super(abstractMultimap, obj, list, wrappedCollection);
        this.multimap = abstractMultimap;
    }

    @Override
    public final void add(int i, Object obj) {
        refreshIfEmpty();
        // Emptiness is read before the insert, so addToMap runs only on the step from empty to
        // non-empty; an out-of-range index throws before the count changes.
        boolean isEmpty = this.delegate.isEmpty();
        ((List) this.delegate).add(i, obj);
        AbstractMultimap abstractMultimap = this.multimap;
        AbstractMultimap.setTotalSize(abstractMultimap, AbstractMultimap.getTotalSize(abstractMultimap) + 1);
        if (isEmpty) {
            addToMap();
        }
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean addAll = ((List) this.delegate).addAll(i, collection);
        if (!addAll) {
            return false;
        }
        int size2 = this.delegate.size();
        AbstractMultimap abstractMultimap = this.multimap;
        // The total grows by the actual growth of the delegate: 2 elements plus 3 added gives a
        // size2 of 5 and a total increase of 3.
        AbstractMultimap.setTotalSize(abstractMultimap, AbstractMultimap.getTotalSize(abstractMultimap) + (size2 - size));
        if (size != 0) {
            return true;
        }
        addToMap();
        return true;
    }

    @Override
    public final Object get(int i) {
        refreshIfEmpty();
        return ((List) this.delegate).get(i);
    }

    @Override
    public final int indexOf(Object obj) {
        refreshIfEmpty();
        return ((List) this.delegate).indexOf(obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        refreshIfEmpty();
        return ((List) this.delegate).lastIndexOf(obj);
    }

    @Override
    public final ListIterator listIterator() {
        refreshIfEmpty();
        return new WrappedListIterator(this);
    }

    @Override
    public final Object remove(int i) {
        refreshIfEmpty();
        // The count drops only after remove succeeds, so a bad index leaves it unchanged.
        Object remove = ((List) this.delegate).remove(i);
        AbstractMultimap abstractMultimap = this.multimap;
        AbstractMultimap.setTotalSize(abstractMultimap, AbstractMultimap.getTotalSize(abstractMultimap) - 1);
        removeIfEmpty();
        return remove;
    }

    @Override
    public final Object set(int i, Object obj) {
        refreshIfEmpty();
        // Replacing an element keeps the size, so the total is not touched.
        return ((List) this.delegate).set(i, obj);
    }

    @Override
    public final List subList(int i, int i2) {
        refreshIfEmpty();
        AbstractMultimap abstractMultimap = this.multimap;
        Object obj = this.key;
        List subList = ((List) this.delegate).subList(i, i2);
        // Sublists point at the top-level wrapped collection, so nested sublists share one
        // ancestor rather than forming a chain.
        WrappedCollection wrappedCollection = this.ancestor;
        if (wrappedCollection == null) {
            wrappedCollection = this;
        }
        return abstractMultimap.createSubList(obj, subList, wrappedCollection);
    }

    @Override
    public final ListIterator listIterator(int i) {
        refreshIfEmpty();
        return new WrappedListIterator(this, i);
    }
}
