/*
 * Holds one shared QualifiedName built from the text java.lang.Class.
 */
package unnamed

object ClassTypeHolder {
    val classType = QualifiedName("java.lang.Class")
}
