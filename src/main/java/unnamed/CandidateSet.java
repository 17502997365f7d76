/*
 * Holds four bx0 candidates in fixed, immutable slots, from primary down to fallback, and any of
 * them may be null. Getters return each slot as stored. Presence checks exist for primary,
 * secondary and fallback but not for tertiary, so callers must null-check getTertiary themselves.
 */
package unnamed;

public class CandidateSet {
    public final bx0 primary;
    public final bx0 secondary;
    public final bx0 tertiary;
    public final bx0 fallback;

    public CandidateSet(bx0 primary, bx0 secondary, bx0 tertiary, bx0 fallback) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.fallback = fallback;
    }

    public bx0 getFallback() {
        return fallback;
    }

    public bx0 getSecondary() {
        return secondary;
    }

    public bx0 getTertiary() {
        return tertiary;
    }

    public bx0 getPrimary() {
        return primary;
    }

    public boolean hasFallback() {
        return fallback != null;
    }

    public boolean hasSecondary() {
        return secondary != null;
    }

    public boolean hasPrimary() {
        return primary != null;
    }
}
