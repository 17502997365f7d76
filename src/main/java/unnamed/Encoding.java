package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 *   Encoding identified by its name.
 */
public final class Encoding {

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;
        return name.equals(((Encoding) o).name);
    }

    /**
     *   Creates an encoding with the given name.
     */
    public static Encoding ofName(@NonNull String fullName) {
        return new Encoding(fullName);
    }

    public final String name;

    public Encoding(@NonNull String name) {
        this.name = Objects.requireNonNull(name, "name is null");
    }

    /**
     *   Returns the encoding name string.
     * @return encoding name
     */
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return 1000003 ^ name.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "Encoding{" + "name=" + "\"" + name + "\"" + "}";
    }
}
