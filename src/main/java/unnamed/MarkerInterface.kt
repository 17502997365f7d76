/*
 * Adds no members; it only extends BaseMarker as a separate type.
 */
package unnamed

interface MarkerInterface : BaseMarker
