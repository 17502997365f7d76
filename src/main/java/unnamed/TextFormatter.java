package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TextFormatter {
    /**
     * Must return non-null even when extra is null.
     */
    @NonNull
    CharSequence format(@Nullable String extra, @NonNull String text);
}
