/*
 * Visitor contract that receives a DataSourceHolder, with NoOpVisitor ignoring every call.
 */
package unnamed

interface ClassVisitor {
    fun visitClass(classDescriptor: DataSourceHolder)

    object NoOpVisitor : ClassVisitor {
        override fun visitClass(classDescriptor: DataSourceHolder) {
        }
    }
}
