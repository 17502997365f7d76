/*
 * Stateless singleton DatabaseStore.Function that advances a Cursor by one row.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMoveToNext implements DatabaseStore.Function {

    public static final CursorMoveToNext INSTANCE = new CursorMoveToNext();

    public static DatabaseStore.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        // Yields a boxed false once the cursor moves past the last row; a non-Cursor argument
        // throws ClassCastException.
        return ((Cursor) obj).moveToNext();
    }
}
