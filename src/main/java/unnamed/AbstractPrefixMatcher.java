/*
 * Tests whether a key starts with PREFIX, one static value shared by every subclass, and exposes a
 * public count.
 */
package unnamed;

public abstract class AbstractPrefixMatcher implements PrefixMatcher {

    public static String PREFIX;

    public MatcherDelegate delegate;

    public int count = 0;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean matchesPrefix(String key) {
        return key.startsWith(PREFIX);
    }
}
