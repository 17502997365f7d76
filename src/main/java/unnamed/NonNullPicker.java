/*
 * Returns the first argument if it is non-null, otherwise the second, and throws
 * NullPointerException when both are null.
 */
package unnamed;

import java.util.Objects;

public final class NonNullPicker {

    public static <T> T firstNonNull(T a, T b) {
        if (a != null) {
            return a;
        } else {
            Objects.requireNonNull(b, "Both parameters are null");
            return b;
        }
    }

}
