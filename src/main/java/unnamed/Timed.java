package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Timed might wrap a value and associate a time with it.
 * @param <T> the type of the contained value
 */
public final class Timed<T> {

    public final T value;
    /**
     * 时间
     */
    public final long time;
    /**
     * 时间单位
     */
    public final TimeUnit unit;

    /**
     * Constructs a Timed instance with the given value, time and time unit.
     * @param value the value to wrap
     * @param time the time amount
     * @param unit the time unit
     */
    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // unit must not be null; value may be, and equals and hashCode allow for it.
        this.unit = ObjectUtil.requireNonNull(unit, "unit is null");
    }

    /**
     * Returns the wrapped value.
     * @return the wrapped value that this Timed holds
     */
    public T getValue() {
        return value;
    }

    /**
     * Returns the time value.
     * @return the time value
     */
    public long getTime() {
        return time;
    }

    /**
     * Overrides parent method to display the unit information as well.
     * @return the String :Timed[time=..., unit=..., value=...]
     */
    @Override
    public String toString() {
        return "Timed["
                + "time="
                + time
                + ", unit="
                + unit
                + ", value="
                + value
                + "]";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        // Also rejects null; the type argument is not compared, only value, time and unit.
        if (!(o instanceof Timed)) {
            return false;
        }

        Timed<?> timed = (Timed<?>) o;
        return ObjectUtil.equal(value, timed.value)
                && time == timed.time
                && ObjectUtil.equal(unit, timed.unit);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances hash alike.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (int) (time ^ (time >>> 31));
        result = 31 * result + unit.hashCode();
        return result;
    }
}
