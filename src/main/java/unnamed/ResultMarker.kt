/*
 * Declares an interface with no members of its own that extends KotlinBinding.
 */
package unnamed

interface ResultMarker : KotlinBinding
