/*
 * Declares a marker type extending BaseMarker that adds no members.
 */
package unnamed

interface CardFilterMarker: BaseMarker {
}
