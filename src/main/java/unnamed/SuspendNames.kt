/*
 * Holds constant name identifiers built from the texts kotlin.suspend and suspend.
 */
package unnamed

object SuspendNames {

    @JvmField
    val suspendFqName = FqName("kotlin.suspend")
    @JvmField
    val suspendClassId = ClassId(
        gu9.y,
        Name.identifier("suspend"),
    )
}
