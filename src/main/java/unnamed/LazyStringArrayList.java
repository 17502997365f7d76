/*
 * List of strings whose elements may be stored as String, ByteData or raw byte arrays and are
 * decoded only when read. get decodes an element and caches the String back into its slot when the
 * bytes are valid UTF-8. getByteString converts the other way and caches the ByteData. Copying
 * from another LazyStringList takes its raw underlying elements, so nothing is decoded during the
 * copy.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class LazyStringArrayList extends AbstractList<String> implements RandomAccess, LazyStringList {

    public LazyStringArrayList() {
        list = new ArrayList<Object>();
    }

    public LazyStringArrayList(LazyStringList from) {
        list = new ArrayList<Object>(from.size());
        addAll(from);
    }

    /**
     * Shared empty list, exposed only through the unmodifiable view.
     */
    public static final LazyStringList EMPTY =
            new LazyStringArrayList().getUnmodifiableView();

    /**
     * Backing store that mixes String, ByteData and byte[] elements; any other element type fails
     * a cast in the readers.
     */
    public final List<Object> list;

    @Override
    public String get(int index) {
        final Object o = list.get(index);
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof ByteData) {
            final ByteData bs = (ByteData) o;
            final String s = bs.toUtf8();
            // Only valid UTF-8 is cached as a String; invalid bytes stay stored as bytes and are
            // decoded again on each get, so their original content is kept.
            if (bs.isValidUtf8()) {
                list.set(index, s);
            }
            return s;
        } else {
            // Any element that is neither String nor ByteData is taken to be a byte[].
            final byte[] ba = (byte[]) o;
            final String s = Utf8Bytes.decode(ba);
            if (Utf8Bytes.isValid(ba)) {
                list.set(index, s);
            }
            return s;
        }
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String set(int index, String s) {
        // Returns the previous element converted to a String; modCount is unchanged because the
        // size does not change.
        final Object o = list.set(index, s);
        return toStringUtf8(o);
    }

    @Override
    public void add(int index, String element) {
        list.add(index, element);
        // modCount is raised on every structural change so iterators from AbstractList fail fast.
        modCount++;
    }

    @Override
    public String remove(int index) {
        final Object o = list.remove(index);
        modCount++;
        return toStringUtf8(o);
    }

    @Override
    public boolean addAll(Collection<? extends String> c) {
        return addAll(size(), c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends String> c) {
        // When copying from another LazyStringList, directly copy the underlying
        // elements rather than forcing each element to be decoded to the String
        // type.
        Collection<?> safeC = c instanceof LazyStringList ?
                ((LazyStringList) c).getUnderlyingElements() : c;
        boolean ret = list.addAll(index, safeC);
        modCount++;
        return ret;
    }

    @Override
    public void clear() {
        list.clear();
        modCount++;
    }

    @Override
    public List<?> getUnderlyingElements() {
        // Read-only view of the raw mixed-type backing list, which addAll uses to copy without
        // decoding.
        return Collections.unmodifiableList(list);
    }

    @Override
    public void addByteString(ByteData element) {
        list.add(element);
        modCount++;
    }

    @Override
    public ByteData getByteString(int index) {
        Object o = list.get(index);
        ByteData b = toByteString(o);
        // Reference comparison: a slot already holding ByteData is left alone; otherwise the
        // converted value replaces it so later calls skip the conversion.
        if (b != o) {
            list.set(index, b);
        }
        return b;
    }

    @Override
    public LazyStringList getUnmodifiableView() {
        return new UnmodifiableStringListView(this);
    }

    /**
     * Helper method for converting any type of object to a {@link ByteData}.
     */
    public static ByteData toByteString(Object o) {
        if (o instanceof ByteData) {
            return (ByteData) o;
        } else if (o instanceof String) {
            return ByteData.fromString((String) o);
        } else {
            return ByteData.fromBytes((byte[]) o);
        }
    }

    /**
     * Helper method for converting any type of object to a UTF-8 encoded
     * String.
     */
    public static String toStringUtf8(Object o) {
        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof ByteData) {
            return ((ByteData) o).toUtf8();
        } else {
            return Utf8Bytes.decode((byte[]) o);
        }
    }
}
