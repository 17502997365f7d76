/*
 * Iterator base whose subclasses produce elements one at a time in computeNext and call endOfData
 * when exhausted. hasNext computes ahead only in NOT_READY, caching the element in nextValue; next
 * hands it out and drops back to NOT_READY. State is FAILED during each computeNext call, so if
 * that call throws, every later hasNext fails its precondition check.
 */
package unnamed;

import java.util.NoSuchElementException;

public abstract class LazyIterator<T> extends ReadOnlyIterator<T> {

    public enum State {

        READY,
        NOT_READY,
        DONE,
        FAILED
    }

    public State state = State.NOT_READY;
    public T nextValue;

    public abstract T computeNext();

    /**
     * Subclasses return this null from computeNext; tryToComputeNext sees DONE and discards it.
     */
    public final T endOfData() {
        state = State.DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        Preconditions.checkState(state != State.FAILED);
        switch (state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
                return tryToComputeNext();
        }
    }

    public final boolean tryToComputeNext() {
        state = State.FAILED; // temporary pessimism
        nextValue = computeNext();
        if (state != State.DONE) {
            state = State.READY;
            return true;
        }
        return false;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = State.NOT_READY;
        T result = UncheckedCasts.cast(nextValue);
        nextValue = null;
        return result;
    }
}
