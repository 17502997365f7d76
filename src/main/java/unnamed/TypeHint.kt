/*
 * Runtime-retained class annotation carrying an integer type, zero when not given.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TypeHint(val type: Int = 0)
