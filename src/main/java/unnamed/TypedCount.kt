/*
 * Pairs a RecommendSource with a count; as a plain class it compares by identity.
 */
package unnamed

class TypedCount(val type: RecommendSource, val count: Int)
