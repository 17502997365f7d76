/*
 * Rejects a key/value entry when either side is null, throwing a NullPointerException whose
 * message shows the entry with the missing side written as null.
 */
package unnamed;

public final class EntryPreconditions {
    public static void requireNonNullEntry(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }

        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }
}
