/*
 * Class annotation kept at runtime that holds a type string, readable through reflection.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TypeMarker(val type: String)
