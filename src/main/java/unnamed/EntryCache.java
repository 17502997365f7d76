/*
 * Keeps a labelled map from string keys to CacheValue entries, with a last-update time. putEntry
 * replaces any value under the same key and getEntry returns null for a missing key. clear empties
 * the map but keeps label and lastUpdate.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/*
  缓存对象
*/
public class EntryCache {
    public String label;
    public long lastUpdate;
    public Map<String, CacheValue> entries = new HashMap<>(16);

    public EntryCache() {
    }

    public void clear() {
        Map<String, CacheValue> map = this.entries;
        if (map != null) {
            map.clear();
        }
    }

    public void putEntry(String key, CacheValue value) {
        this.entries.put(key, value);
    }

    public String getLabel() {
        return this.label;
    }

    public CacheValue getEntry(String key) {
        return this.entries.get(key);
    }

    public void setLastUpdate(long j) {
        this.lastUpdate = j;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
