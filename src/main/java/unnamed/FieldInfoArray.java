/*
 * Wraps a FieldInfo array with value equality and a hash code that is computed once and then
 * cached.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * Array of {@link FieldInfo} entries with a lazily cached hash code.
 */
public final class FieldInfoArray {
    public final FieldInfo[] entries;
    public final int length;

    public FieldInfoArray(FieldInfo... entries) {
        this.entries = entries;
        // The length is captured at construction and is not updated afterwards.
        length = entries.length;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FieldInfoArray that = (FieldInfoArray) o;
        // Arrays.equals compares the arrays element by element, and hashCode also depends only on
        // the entries, so the two stay consistent.
        return Arrays.equals(entries, that.entries);
    }

    public int hashCache;

    @Override
    public int hashCode() {
        int result = hashCache;
        // A cached value of 0 means no hash has been computed yet. For an empty array,
        // Arrays.hashCode gives 1, so the cached value is 528.
        if (result == 0) {
            result = 527 + Arrays.hashCode(entries);
            hashCache = result;
        }
        return result;
    }
}
