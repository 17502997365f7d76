/*
 * Predicate deciding whether a CardFilterModel passes this filter.
 */
package unnamed

internal interface ItemFilter {
  fun matches(cardFilterModel: CardFilterModel): Boolean
}
