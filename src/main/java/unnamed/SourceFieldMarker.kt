/*
 * Marks fields; source retention keeps the marker out of compiled bytecode.
 */
package unnamed

import java.lang.annotation.Documented

@Documented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
public annotation class SourceFieldMarker
