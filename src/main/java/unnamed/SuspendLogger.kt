/*
 * Logging contract with three suspending emit operations and a non-suspending flush.
 */
package unnamed

interface SuspendLogger {
    suspend fun emit();
    suspend fun emitMessage(message: String);
    suspend fun emitError(throwable: Throwable);
    fun flush();
}
