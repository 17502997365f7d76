/*
 * Resolves a declaration to a source element that wraps it as an AnnotationClassBase and reports
 * no containing file.
 */
package unnamed

object JavaSourceElementFactory : LinkResolver {
    class JavaSourceElement(private val javaElement: AnnotationClassBase) : AdDataSource {
        override val containingFile: SourceFile
            get() = SourceFile.NO_SOURCE_FILE

        override val dataSource: AnnotationClassBase
            get() = javaElement

        override fun toString(): String {
            return "${JavaSourceElement::class.java.name}: $dataSource"
        }
    }

    override fun resolve(javaElement: Declaration): AdDataSource {
        // The cast throws ClassCastException for any Declaration that is not an
        // AnnotationClassBase.
        return JavaSourceElement(javaElement as AnnotationClassBase)
    }
}
