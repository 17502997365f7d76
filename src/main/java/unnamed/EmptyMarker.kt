/*
 * Declares an interface extending BaseMarker that adds no members.
 */
package unnamed

interface EmptyMarker : BaseMarker
