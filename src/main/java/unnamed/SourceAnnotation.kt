/*
 * Runtime-retained annotation carrying an integer source value, readable through reflection.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
annotation class SourceAnnotation(val source:Int)
