package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

/**
 * Provides a set of extensions for instances of [Matcher] and implementations of [MatchResult].
 */

/**
 * Attempts to find the next match in the input sequence, starting at the specified [startIndex].
 *
 * @return Returns a [RegexMatch] instance if match was found or `null` otherwise.
 */
private fun Matcher.findNext(startIndex: Int, input: CharSequence): RegexMatch? =
    if (find(startIndex)) MatcherMatchResult(this, input) else null

/**
 * Attempts to match the entire input sequences against the pattern.
 *
 * @return Returns a [RegexMatch] instance if entire input matches or `null` otherwise.
 */
private fun Matcher.matchEntire(input: CharSequence): RegexMatch? =
    if (matches()) MatcherMatchResult(this, input) else null

/**
 * Returns the range of character positions from the beginning of the input sequence to the end of the input sequence,
 * both inclusive, that this match captured.
 */
private fun MatchResult.rangeOf(): IntRange = start() until end()

/**
 * Returns the range of character positions from the beginning of the specified group to the end of the group,
 * both inclusive, that was captured during the match.
 */
private fun MatchResult.rangeOf(groupIndex: Int): IntRange = start(groupIndex) until end(groupIndex)
