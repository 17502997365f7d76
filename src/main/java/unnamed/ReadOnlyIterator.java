package unnamed;

import java.util.Iterator;

/**
 * Subclasses implement only hasNext and next; removal always throws.
 */
public abstract class ReadOnlyIterator<E> implements Iterator<E> {

  /**
   * {@code remove} is not supported by this iterator.
   */
  @Deprecated
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
