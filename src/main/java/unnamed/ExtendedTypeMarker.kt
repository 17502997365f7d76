/*
 * An interface that adds no members to TypeMarker; implementers are TypeMarkers as well.
 */
package unnamed

interface ExtendedTypeMarker : TypeMarker
