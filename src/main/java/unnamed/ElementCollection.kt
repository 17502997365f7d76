package unnamed

/** A [Collection] of [MatchGroup]s. */
public interface ElementCollection : Collection<MatchGroup> {
    /** Returns the [MatchGroup] at the given [index], or null if there is none. */
    public operator fun get(index: Int): MatchGroup?
}
