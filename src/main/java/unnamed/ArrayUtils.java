/*
 * Static helpers that copy collections and array ranges into typed arrays, grow an undersized
 * target through ArrayAllocator, and reject null elements with the index in the message.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class ArrayUtils {
    public static <T> T[] copyRange(Object[] source, int offset, int length, T[] target) {
        Preconditions3.checkPositionIndexes(offset, offset + length, source.length);
        // A target that is too short is replaced by a new one of exactly length; a longer one
        // keeps its size and gets null just after the copied part. For example, a source of 5,
        // offset 1, length 3 and a target of 5 copy source[1..3] into target[0..2] and set
        // target[3] to null.
        if (target.length < length) {
            target = resizeArray(target, length);
        } else if (target.length > length) {
            target[length] = null;
        }
        System.arraycopy(source, offset, target, 0, length);
        return target;
    }

    public static <T> T[] resizeArray(T[] array, int length) {
        return ArrayAllocator.newArray(array, length);
    }

    public static <T> T[] toTypedArray(Collection<?> collection, T[] target) {
        int size = collection.size();
        if (target.length < size) {
            target = resizeArray(target, size);
        }
        // The target is filled before the null marker is written, so slots beyond size+1 in a
        // longer target keep their old contents.
        copyToArray(collection, target);
        if (target.length > size) {
            target[size] = null;
        }
        return target;
    }

    public static Object requireNonNullAt(Object obj, int index) {
        if (obj != null) {
            return obj;
        }
        StringBuilder sb = new StringBuilder(20);
        sb.append("at index ");
        sb.append(index);
        throw new NullPointerException(sb.toString());
    }

    public static Object[] requireAllNonNull(Object... array) {
        requireNonNullElements(array, array.length);
        return array;
    }

    public static Object[] requireNonNullElements(Object[] array, int count) {
        for (int index = 0; index < count; index++) {
            requireNonNullAt(array[index], index);
        }
        return array;
    }

    public static Object[] toArray(Collection<?> collection) {
        Object[] array = new Object[collection.size()];
        copyToArray(collection, array);
        return array;
    }

    /**
     * The target needs at least as many slots as the iterable has elements, otherwise the write
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Object[] copyToArray(Iterable<?> iterable, Object[] target) {
        int i = 0;
        for (Object element : iterable) {
            target[i] = element;
            i++;
        }
        return target;
    }
}
