package unnamed;

import java.util.List;

/**
 * An index used to access items by time.
 */
public interface TimeIndex {

  /**
   * Gets the items for the specified time.
   *
   * @param timeMs The time.
   * @return The corresponding items.
   */
  List<TimedItem> getItemsAt(long timeMs);

  /** Returns the number of available times. */
  int size();

  /** Returns the time of the {@code index}-th entry in the index. */
  long getTimeAt(int index);

  /** Returns the index that belongs to {@code timeMs}. */
  int findIndex(long timeMs);
}
