package com.hihonor.intelligent.feature.monitorlink

import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkCountResult.MonitorLinkCountError
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkCountResult.MonitorLinkCountSuccess
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkEventResult.MonitorLinkEventError
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkEventResult.MonitorLinkEventSuccess
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkInfoResult.MonitorLinkInfoError
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkUseCase.MonitorLinkInfoResult.MonitorLinkInfoSuccess
import unnamed.MonitorLinkEventInfo
import unnamed.MonitorLinkInfo
import unnamed.MonitorLinkRepositoryImp

/**
 * [MonitorLinkUseCase] is a class that encapsulates the business logic of the MonitorLink feature.
 * It wraps the repository's local and remote data in result types.
 *
 * @property repository The repository that handles the data operations.
 */
class MonitorLinkUseCase(private val repository: MonitorLinkRepositoryImp) {

    /**
     * Retrieves local monitor link events from the repository.
     *
     * @return A [MonitorLinkEventResult] indicating whether the data was retrieved
     * successfully or with an error; missing or empty data is an error.
     */
    suspend fun localMonitorLinkEventInfo(): MonitorLinkEventResult {
        // Any Throwable from the repository becomes an error result instead of propagating to the
        // caller.
        return try {
            val data = repository.localMonitorLinkEventInfo()
            // A null list and an empty list are treated alike: both produce an error whose message
            // is "Empty data".
            if (data.isNullOrEmpty()) {
                MonitorLinkEventError(Throwable("Empty data"))
            } else {
                MonitorLinkEventSuccess(data, isCache = false)
            }
        } catch (throwable: Throwable) {
            MonitorLinkEventError(throwable)
        }
    }

    /**
     * Retrieves local monitor link information from the repository.
     *
     * @return A [MonitorLinkInfoResult] indicating whether the data was retrieved
     * successfully or with an error; missing or empty data is an error.
     */
    suspend fun localMonitorLinkInfo(): MonitorLinkInfoResult {
        return try {
            val data = repository.localMonitorLinkInfo()
            if (data.isNullOrEmpty()) {
                MonitorLinkInfoError(Throwable("Empty data"))
            } else {
                MonitorLinkInfoSuccess(data, isCache = false)
            }
        } catch (throwable: Throwable) {
            MonitorLinkInfoError(throwable)
        }
    }

    /**
     * Asks the repository for the count belonging to the given URL.
     *
     * @param url The URL to check.
     * @return A [MonitorLinkCountResult]; a count of zero yields an error without a cause.
     */
    suspend fun countMonitorLinks(url: String?): MonitorLinkCountResult {
        return try {
            // Only zero is turned into an error. Any other count, including a negative one, is a
            // success.
            val count = repository.pingUrl(url)
            if (count == 0) {
                // The cause is null here, so callers can tell a zero count from a thrown failure
                // only by this null.
                MonitorLinkCountError(null)
            } else {
                MonitorLinkCountSuccess(count = count, isCache = false)
            }
        } catch (throwable: Throwable) {
            MonitorLinkCountError(throwable)
        }
    }

    /**
     * Retrieves remote monitor link information.
     * If the remote data is retrieved and not empty, it returns a success result.
     * If it is missing or empty, it falls back to retrieving local data; a failure yields an error.
     *
     * @return A [MonitorLinkInfoResult] indicating whether the data was retrieved
     * successfully or with an error.
     */
    suspend fun remoteMonitorLinkInfo(): MonitorLinkInfoResult {
        // Only a null or empty remote result falls back to local data. A remote exception returns
        // an error directly, without trying local data.
        return try {
            val data = repository.remoteMonitorLinkInfo()
            if (data.isNullOrEmpty()) {
                // This returns the local result as is, including its "Empty data" error. Any
                // exceptions are already wrapped inside localMonitorLinkInfo.
                localMonitorLinkInfo()
            } else {
                MonitorLinkInfoSuccess(data, isCache = false)
            }
        } catch (throwable: Throwable) {
            MonitorLinkInfoError(throwable)
        }
    }

    /**
     * Passes the given [timestamp] to the repository, which deletes the event saved under it.
     *
     * @param timestamp The timestamp of the event to delete.
     */
    suspend fun saveTimestamp(timestamp: Long?) {
        // Unlike the retrieval methods, this call is not wrapped in try, so repository exceptions
        // reach the caller.
        repository.deleteMonitorLink(timestamp)
    }

    /**
     * Retrieves the count of monitor links from local storage.
     *
     * @return The number of monitor links stored locally.
     */
    suspend fun getLocalMonitorLinkCount(): Int = repository.getMonitorLinkEventDBSize() ?: 0

    /**
     * Retrieves the count of monitor links from the remote source.
     *
     * @return The number of monitor links stored remotely.
     */
    suspend fun getRemoteMonitorLinkCount(): Int = repository.getMonitorLinkInfoDBSize() ?: 0

    /**
     * Saves the given [MonitorLinkEventInfo] through the repository.
     *
     * @param monitorLinkList The [MonitorLinkEventInfo] to save.
     */
    suspend fun saveMonitorLinks(monitorLinkList: MonitorLinkEventInfo?) {
        // Exceptions from the repository propagate here; no result type is returned.
        repository.insertMonitorLinkEvent(monitorLinkList)
    }


    /**
     * Represents the result of a monitor link information retrieval operation.
     */
    sealed class MonitorLinkInfoResult {
        /**
         * Indicates a successful operation.
         *
         * @property data The list of [MonitorLinkInfo].
         * @property isCache Indicates whether the data was from a local cache.
         */
        data class MonitorLinkInfoSuccess(val data: List<MonitorLinkInfo>, val isCache: Boolean) :
            MonitorLinkInfoResult() {
            /**
             * The class name is left out, so the output reads only "Success(...)".
             */
            override fun toString(): String = "Success(data=$data, isCache=$isCache)"
        }

        /**
         * Indicates an error during the operation.
         *
         * @property error The throwable that caused the error.
         */
        data class MonitorLinkInfoError(val error: Throwable) : MonitorLinkInfoResult() {
            override fun toString(): String = "Error(error=$error)"
        }
    }

    /**
     * Represents the result of a monitor link count operation.
     */
    sealed class MonitorLinkCountResult {
        /**
         * Indicates a successful operation.
         *
         * @property count The integer count of monitor links.
         * @property isCache Indicates whether the data was from a local cache.
         */
        data class MonitorLinkCountSuccess(val count: Int, val isCache: Boolean) :
            MonitorLinkCountResult() {
            /**
             * The count is printed under the label "data".
             */
            override fun toString(): String = "Success(data=$count, isCache=$isCache)"
        }

        /**
         * Indicates an error during the operation.
         *
         * @property error The throwable that caused the error.
         */
        data class MonitorLinkCountError(val error: Throwable?) : MonitorLinkCountResult() {
            /**
             * When the count is zero, error is null and this prints "Error(error=null)".
             */
            override fun toString(): String = "Error(error=$error)"
        }
    }

    /**
     * Represents the result of a monitor link event information retrieval operation.
     */
    sealed class MonitorLinkEventResult {
        /**
         * Indicates a successful operation.
         *
         * @property data The list of [MonitorLinkEventInfo].
         * @property isCache Indicates whether the data was from a local cache.
         */
        data class MonitorLinkEventSuccess(
            val data: List<MonitorLinkEventInfo>?,
            val isCache: Boolean,
        ) : MonitorLinkEventResult() {
            override fun toString(): String = "Success(data=$data, isCache=$isCache)"
        }

        /**
         * Indicates an error during the operation.
         *
         * @property error The throwable that caused the error.
         */
        data class MonitorLinkEventError(val error: Throwable?) : MonitorLinkEventResult() {
            /**
             * Although error is nullable, the use case always passes a non-null Throwable here.
             */
            override fun toString(): String = "Error(error=$error)"
        }
    }
}
