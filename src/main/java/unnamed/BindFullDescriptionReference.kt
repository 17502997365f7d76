/*
 * Exposes bindFullDescription on ug1.f as a callable reference that can be passed around as a
 * value.
 */
package unnamed

val BindFullDescriptionReference = ug1.f::bindFullDescription
