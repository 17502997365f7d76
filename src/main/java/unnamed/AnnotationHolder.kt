/*
 * Exposes the annotations attached to an element as a list.
 */
package unnamed

import java.lang.annotation.Annotation

interface AnnotationHolder {

  /**
   * 该元素上的注解列表
   */
  val annotations: List<Annotation>
}
