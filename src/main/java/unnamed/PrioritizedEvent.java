package unnamed;

import androidx.annotation.Nullable;

/**
 * An event payload with a priority.
 */
public abstract class PrioritizedEvent<T> {

    /** Creates a new {@link PrioritizedEvent} with default priority. */
    public static <T> PrioritizedEvent<T> withDefaultPriority(T payload) {
        return new PrioritizedEventImpl<>(null, payload, Priority.DEFAULT);
    }

    /** Creates a new {@link PrioritizedEvent} with very low priority. */
    public static <T> PrioritizedEvent<T> withVeryLowPriority(T payload) {
        return new PrioritizedEventImpl<>(null, payload, Priority.VERY_LOW);
    }

    public abstract Priority getPriority();

    /** The payload of the event. */
    public abstract T getPayload();

    /** Integer code for the event, or null if none is specified. */
    @Nullable
    public abstract Integer getCode();
}
