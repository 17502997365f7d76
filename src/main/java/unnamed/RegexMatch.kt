package unnamed

/**
 * Represents the results from a single regular expression match.
 */
public interface RegexMatch {
    /**
     * The substring from the input string captured by the match.
     */
    public val value: String
    /**
     * The range of indices in the original string where match was captured.
     */
    public val range: IntRange2
    /**
     * A collection of substrings from the input string captured by each group in the match.
     */
    public val groupValues: List<String>

    public val options: ElementCollection

    public fun next(): RegexMatch?

    public class MatchWrapper(public val match: RegexMatch)

    /**
     * Each call builds a new wrapper around this same match.
     */
    public fun toWrapper(): MatchWrapper {
        return MatchWrapper(this)
    }
}
