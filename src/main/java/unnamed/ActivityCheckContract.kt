/*
 * Interface that declares no members of its own beyond EmptyMarker.
 */
package unnamed

interface ActivityCheckContract : EmptyMarker {
}
