/*
 * Meta-annotation kept at runtime for annotation classes, storing a retention value that defaults
 * to RUNTIME.
 */
package unnamed

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
public annotation class RuntimeAnnotation(val value: AnnotationRetention = AnnotationRetention.RUNTIME)
