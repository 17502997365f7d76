/*
 * Declares a marker type that adds no members beyond MarkerInterface.
 */
package unnamed

interface ExtendedCardInfo : MarkerInterface
