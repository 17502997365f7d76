/*
 * Holds one fixed qualified name for the experimental coroutines Continuation type.
 */
package unnamed

object ContinuationClassIds {
    val continuationClassId = QualifiedName("kotlin.coroutines.experimental.Continuation")
}
