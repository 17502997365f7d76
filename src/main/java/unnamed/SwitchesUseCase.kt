/*
 * Wraps a lazily built switches repository and turns most repository failures into fallback values
 * (null, false, 0 or a Result.Error), so callers of those methods never see exceptions. Reads and
 * writes go straight to the repository, some inside withScope on dispatcherDefault. The repository
 * instance is the only state, and no call order is required.
 */
package unnamed

import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.Logger

class SwitchesUseCase {

    companion object {

        private const val TAG = "SwitchesUseCase"
    }

    /**
     * Built on first access and then shared by every method of this use case.
     */
    private val repository by lazy { SwitchesRepositoryImpl() }

    sealed class Result {
        /**
         * localSwitches always sets isCache to true.
         */
        data class Success(val data: Switches, val isCache: Boolean) : Result()

        data class Error(val error: Throwable) : Result()
    }

    /**
     * Any repository exception becomes null, so null means either no stored switches or a failed
     * read.
     */
    suspend fun getSwitches(): Switches? {
        return withScope(context = dispatcherDefault) {
            runCatching {
                repository.localSwitches()
            }.getOrNull()
        }
    }

    suspend fun saveSwitches(switches: Switches?) {
        // Unlike the other write methods, failures here are not caught and reach the caller.
        return repository.insertSwitches(switches)
    }

    suspend fun updateSwitches(
        switches: Switches?, uploadSwitches: Boolean
    ): Boolean {
        // A thrown exception yields false, the same value as an update the repository reports as
        // unsuccessful.
        return withScope(context = dispatcherDefault) {
            runCatching {
                repository.updateSwitches(switches, uploadSwitches)
            }.getOrDefault(false)
        }
    }

    suspend fun uploadAllSwitch(switches: Switches?): Boolean {
        return withScope(context = dispatcherDefault) {
            return@withScope runCatching {
                // Nothing to upload without a switch cache
                val cache = switches?.switchCache ?: return@withScope false
                repository.uploadServiceSwitches(cache)
            }.onFailure {
                Logger.e(TAG, "uploadAllSwitch error = $it")
            }.getOrDefault(false)
        }
    }

    suspend fun sendPersonalizedRecommendationState(personalizedRecommendationState: Boolean): Int {
        // Below API 33 the repository is never called and 0 is returned, the same value as a
        // failed send.
        if (DeviceConfig.isApiBelow33()) {
            return 0
        }
        return runCatching {
            repository.sendPersonalizedRecommendationState(
                personalizedRecommendationState
            )
        }.getOrDefault(0)
    }

    /**
     * Example: the repository returns null, giving Error("Empty data"); the repository throws,
     * giving Error with that exception.
     */
    suspend fun localSwitches(): Result {
        return runCatching {
            return@runCatching repository.localSwitches()
        }.mapCatching { result ->
            return@mapCatching if (result != null) {
                Result.Success(result, true)
            } else {
                Result.Error(Throwable("Empty data"))
            }
        }.getOrElse { error ->
            return@getOrElse Result.Error(error)
        }
    }

    suspend fun getLocalSwitchState(switchKey: String): String? {
        return runCatching {
            // apply logs the value read and still returns it unchanged.
            repository.getLocalSwitchState(switchKey).apply {
                Logger.i(TAG, "switchKey : $switchKey  value : $this")
            }
        }.onFailure {

        }.getOrNull()
    }

    suspend fun updateCurrentSwitch(
        switchKey: String,
        switchValue: String,
        isUpload: Boolean
    ) {
        // Failures are only logged, so callers cannot tell whether the update was stored.
        runCatching {
            repository.updateLocalCurrentSwitch(
                switchKey, switchValue, isUpload
            )
        }.onFailure {
            Logger.e(TAG, "updateCurrentSwitch error = $it")
        }
    }


    suspend fun getSwitchList(): List<SwitchStrategy> {
        // A null list from the repository becomes an empty list.
        return repository.getAllSwitchStrategy().orEmpty()
    }

    suspend fun getSwitch(switchKey: String): SwitchStrategy? {
        // Exceptions from the strategy read, like those from saveSwitch, are not caught here.
        return repository.getSwitchStrategy(switchKey)
    }

    suspend fun saveSwitch(switchStrategy: SwitchStrategy) {
        repository.updateSwitchStrategy(switchStrategy)
    }


    suspend fun getLocalOperateRecord(switchKey: String): String? {
        return runCatching {
            // Logs the record and returns it, or null if the read throws.
            repository.getLocalOperateRecord(switchKey).apply {
                Logger.i(TAG, "switchKey = $switchKey, operateRecord = $this")
            }
        }.onFailure {

        }.getOrNull()
    }
}
