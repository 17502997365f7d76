/*
 * TextFormatter that returns the text unchanged and ignores the extra argument.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PassthroughFormatter implements TextFormatter {

    @Override public @NonNull CharSequence format(@Nullable String extra, @NonNull String text) {
        return text;
    }
}
