package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a map and hands out an unmodifiable copy of it.
 */
public final class UnmodifiableMapHolder {

  public final Map<String, String> backingMap = new HashMap<>();

  @Nullable public Map<String, String> unmodifiableView;

  /** Replaces the contents of the backing map with the given map. */
  public synchronized void replaceAll(Map<String, String> newMap) {
    // Drop the cached view first so the next getView copies the new contents.
    unmodifiableView = null;
    backingMap.clear();
    backingMap.putAll(newMap);
  }

  /** Returns an unmodifiable copy of the backing map, cached until the next replace. */
  public synchronized Map<String, String> getView() {
    if (unmodifiableView == null) {
      // A copy, so views handed out earlier keep the old contents after a replace.
      unmodifiableView = Collections.unmodifiableMap(new HashMap<>(backingMap));
    }
    return unmodifiableView;
  }
}
