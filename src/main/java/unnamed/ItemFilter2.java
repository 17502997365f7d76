/*
 * Predicate deciding whether a possibly null item is accepted.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ItemFilter2 {

    boolean accept(@Nullable Object item);
}
