/*
 * Declares a suspending executor that maps a RequestAppResourceInfo to a nullable result.
 */
package unnamed

interface SuspendExecutor<Result> {
    suspend fun execute(requestInfo: RequestAppResourceInfo): Result?
}
