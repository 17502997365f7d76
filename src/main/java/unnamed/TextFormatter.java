package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TextFormatter {
    /**
     * Must return non-null even when str is null.
     */
    @NonNull
    CharSequence format(@Nullable String str, @NonNull String str2);
}
