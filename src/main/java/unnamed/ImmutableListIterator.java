/*
 * Read-only ListIterator over a zzhd list. Each navigation call is forwarded to a delegate
 * iterator, while remove, add and set always throw UnsupportedOperationException. The delegate is
 * created once in the constructor from the list that zzhd.d returns, positioned at startIndex.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhd;

import java.util.ListIterator;

public final class ImmutableListIterator implements ListIterator {
    public final zzhd list;
    public final int startIndex;
    public final ListIterator delegate;

    public ImmutableListIterator(zzhd list, int startIndex) {
        this.list = list;
        this.startIndex = startIndex;
        // startIndex is passed to listIterator, which throws IndexOutOfBoundsException if it is
        // below zero or above the list size.
        this.delegate = zzhd.d(list).listIterator(startIndex);
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    @Override
    public final Object next() {
        return this.delegate.next();
    }

    @Override
    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    @Override
    public final Object previous() {
        return this.delegate.previous();
    }

    @Override
    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
