/*
 * A source-only field annotation that carries one integer size and is dropped at compile time.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class FieldSize(val size: Int)
