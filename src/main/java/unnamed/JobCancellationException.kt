/*
 * A cancellation exception tied to a job. It attaches its cause after construction, compares and
 * hashes by message, job and cause, and records no stack trace.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class JobCancellationException(
    message: String,
    cause: Throwable?,
    @Transient @JvmField val job: Job
) : CancellationException(message) {
    init {
        cause?.let { initCause(it) }
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException && other.message == message && other.job == job && other.cause == cause

    /**
     * The `!!` cannot fail because the constructor passes a non-null String message to the
     * superclass.
     */
    override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String = "${super.toString()}; job=$job"

    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
