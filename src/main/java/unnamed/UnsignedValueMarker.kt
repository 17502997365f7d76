/*
 * Interface extending rla with no members of its own.
 */
package unnamed

interface UnsignedValueMarker : rla
