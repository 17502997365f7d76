/*
 * Process-wide store of string tags kept in one static instance; addTags merges sets with
 * duplicates dropped, and getTags returns the live set, not a copy.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class TagSetStore {
    public static TagSetStore sInstance = new TagSetStore();
    public Set<String> mTags = new HashSet<>();

    public static TagSetStore getInstance() {
        return sInstance;
    }

    public void addTags(Set<String> set) {
        this.mTags.addAll(set);
    }

    public Set<String> getTags() {
        return this.mTags;
    }
}
