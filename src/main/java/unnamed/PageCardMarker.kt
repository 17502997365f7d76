/*
 * Declares a page card marker type that adds nothing to CardMarker.
 */
package unnamed

interface PageCardMarker : CardMarker
