package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A typed key into a PropStore. Identity is the name alone, so Props with the same name but
 * different T share one entry.
 */
public class Prop<T> {
    public final String name;

    public Prop(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public T getOrThrow(@NonNull PropStore store) {
        T result = get(store);
        // An unset or null value throws NullPointerException, with the prop name as the message.
        Objects.requireNonNull(result, name);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Subclasses never equal a plain Prop, even when the names match.
        if (o == null || getClass() != o.getClass()) return false;
        Prop<?> prop = (Prop<?>) o;
        return name.equals(prop.name);
    }

    @NonNull
    public static <T> Prop<T> of(@NonNull String name) {
        return new Prop<>(name);
    }

    @Nullable
    public T get(@NonNull PropStore store) {
        return store.get(this);
    }

    @NonNull
    public T getOrDefault(@NonNull PropStore store, @NonNull T defaultValue) {
        return store.getOrDefault(this, defaultValue);
    }

    public void set(@NonNull PropStore store, @Nullable T value) {
        store.set(this, value);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Prop{"
                + "name='" + name + '\''
                +
                '}';
    }
}
