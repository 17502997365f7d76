/*
 * Wraps an annotation as a source element whose containing file is always NO_SOURCE_FILE.
 */
package unnamed

import java.lang.annotation.Annotation

class AnnotationSourceElement(val annotation: Annotation) : SourceElement {

    override fun getContainingFile(): SourceFile {
        val source: SourceFile = SourceFile.NO_SOURCE_FILE
        return source
    }
}
