/*
 * Decides which app entries a card shows, from a freshly fetched or a stored record, and keeps the
 * store in step. remoteAgCards and localAgCards both pass a record to analyzeAgCardBizInfo. That
 * method filters entries through checkAgCardAppInfoValid, fills showAgCardAppInfos with 2 entries
 * for size "S" or 4 for any other size, and stores the record on success. A short remote list may
 * be topped up with stored entries whose package is not already chosen. Rejected entries go
 * through reportAgCardEvent, which only reports for calls flagged fromCache; the delete methods
 * work in the background on an IO coroutine.
 */
package unnamed

import dagger.Lazy
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch

class AgCardUseCase {
    companion object {
        private const val TAG = "AgCardUseCase"

        private const val FORMAT_SIZE_S = "S"

        private const val FORMAT_SIZE_S_NUM = 2
        private const val FORMAT_SIZE_BIG_NUM = 4
    }

    /**
     * Must be assigned before any method runs, or Kotlin throws
     * UninitializedPropertyAccessException; dagger's Lazy resolves the store on the first get()
     * and returns that same instance afterwards.
     */
    lateinit var agCardRepository: Lazy<JsonStore>

    /**
     * fromLocal true means the record already came from the store, so a shortfall fails at once
     * instead of being topped up from the store again.
     */
    private suspend fun analyzeAgCardBizInfo(formatSize: String?,
                                             cardId: String,
                                             agCardBizInfo: AgCardBizInfo?,
                                             fromLocal: Boolean): AgCardsUseCaseResult {
        // A null record, such as when nothing is stored under cardId, fails before any install
        // query is made.
        if (agCardBizInfo == null) {
            return AgCardsUseCaseResult.Failure(Throwable("empty data"))
        }
        val bizKey = AgCardConfigProvider.getBizKey(formatSize)
        val selectedPackages = mutableListOf<String>()
        // Read once and passed to every install-state query made for this record.
        val isTestMode = AppMarketExecutor.getInstance().isAppProcessRunning()
        val agCardAppInfos = agCardBizInfo.agCardAppInfos
        // kept mutable so that valid local items can be appended later
        val validAgCardAppInfos = agCardAppInfos?.filter { agCardAppInfo ->
            val valid = checkAgCardAppInfoValid(
                agCardAppInfo,
                agCardBizInfo.sourceType,
                bizKey,
                true,
                formatSize,
                isTestMode
            )
            // Collects the package names of valid remote entries so the stored top-up further down
            // can skip duplicates.
            if (valid && agCardAppInfo.packageName.isNullOrEmpty().not()) {
                selectedPackages.add(agCardAppInfo.packageName!!)
            }
            valid
        } as? MutableList<AgCardAppInfo>

        // Null and empty both count as 0.
        val validAgListCount = if (validAgCardAppInfos.isNullOrEmpty()) 0
        else validAgCardAppInfos.size

        // For example, "S" gives 2; "M", "L" or a null size all give 4.
        val needLocalCount = if (FORMAT_SIZE_S == formatSize) {
            FORMAT_SIZE_S_NUM
        } else {
            FORMAT_SIZE_BIG_NUM
        }

        if (validAgCardAppInfos.isNullOrEmpty()) {
            return AgCardsUseCaseResult.Failure(Throwable("valid appInfos is empty"))
        }

        // enough valid items: show the first needLocalCount, report the rest
        if (validAgListCount >= needLocalCount) {
            // The timestamp is set before store, so the stored record carries the time of this
            // pass.
            agCardBizInfo.refreshTime = System.currentTimeMillis().toString()
            agCardRepository.get().store(cardId, agCardBizInfo)

            agCardBizInfo.showAgCardAppInfos.clear()
            agCardBizInfo.showAgCardAppInfos.addAll(
                validAgCardAppInfos.take(needLocalCount)
            )
            agCardBizInfo.formatSize = formatSize
            agCardBizInfo.cardId = cardId

            // With 6 valid entries and a need of 4, indexes 4 and 5 are reported with code "2".
            validAgCardAppInfos.forEachIndexed { index, agCardAppInfo ->
                if (index >= needLocalCount) {
                    reportAgCardEvent(
                        agCardAppInfo,
                        "2",
                        agCardBizInfo.sourceType,
                        bizKey, true, formatSize
                    )
                }
            }
            return AgCardsUseCaseResult.Success(agCardBizInfo, isFromLocal = fromLocal)
        }

        // Only the remote path goes on to merge stored entries.
        if (fromLocal) {
            return AgCardsUseCaseResult.Failure(Throwable("Not enough valid appInfos isCache true"))
        }

        //get from local
        val localAgCardBizInfo = agCardRepository.get().load(cardId)
        val localAgCardAppInfos = localAgCardBizInfo?.agCardAppInfos
        // Stored entries are checked with fromCache false, so a rejected stored entry is not
        // reported.
        val validLocalAgCardAppInfos = localAgCardBizInfo?.run {
            localAgCardAppInfos?.filter { agCardAppInfo ->
                val isSamePackageWithRemote =
                    selectedPackages.contains(agCardAppInfo.packageName)
                !isSamePackageWithRemote && checkAgCardAppInfoValid(
                    agCardAppInfo,
                    agCardBizInfo.sourceType,
                    bizKey, false, formatSize, isTestMode
                )
            }
        }
        // At least one new stored entry is required, even when the combined count would still be
        // short.
        if (validLocalAgCardAppInfos.isNullOrEmpty()) {
            return AgCardsUseCaseResult.Failure(Throwable("Not enough valid appInfos"))
        }
        // Remote entries stay first, so they fill showAgCardAppInfos ahead of stored ones.
        validAgCardAppInfos.addAll(validLocalAgCardAppInfos)
        // For example, with a need of 4, one valid remote entry plus two stored ones gives 3, so
        // all 3 are reported with code "3" and the call fails.
        if (validAgCardAppInfos.size < needLocalCount) {
            validAgCardAppInfos.forEachIndexed { index, agCardAppInfo ->
                reportAgCardEvent(
                    agCardAppInfo,
                    "3",
                    agCardBizInfo.sourceType,
                    bizKey,
                    true,
                    formatSize
                )
            }
            return AgCardsUseCaseResult.Failure(Throwable("Not enough valid appInfos isCache false"))
        }

        // The stored entries are added to the record's own list before store, so the next load
        // returns them too.
        agCardBizInfo.agCardAppInfos.addAll(validLocalAgCardAppInfos)
        agCardBizInfo.refreshTime = System.currentTimeMillis().toString()
        agCardRepository.get().store(cardId, agCardBizInfo)

        agCardBizInfo.showAgCardAppInfos.clear()
        agCardBizInfo.showAgCardAppInfos.addAll(
            validAgCardAppInfos.take(needLocalCount)
        )
        agCardBizInfo.formatSize = formatSize
        agCardBizInfo.cardId = cardId
        return AgCardsUseCaseResult.Success(agCardBizInfo, isFromLocal = false)
    }

    /**
     * The string comparisons ignore case, and a null field matches none of them. Only entries
     * rejected by an install check or a bad field value are reported; each failing branch uses its
     * own code.
     */
    private suspend fun checkAgCardAppInfoValid(agCardAppInfo: AgCardAppInfo,
                                                sourceType: String?,
                                                bizKey: String?,
                                                fromCache: Boolean,
                                                formatSize: String?,
                                                isTestMode: Boolean): Boolean {
        // Any adFlag other than "1", null included, is valid whatever the install query returns.
        if (!"1".equals(
                agCardAppInfo.adFlag, true
            )
        ) {// not AG app
            AppMarketExecutor.getInstance()
                .queryAppInstallState(agCardAppInfo.packageName, isTestMode)
            return true
        }

        // trackingId "0" is valid only while the package is not installed.
        if ("0".equals(
                agCardAppInfo.trackingId, true
            )
        ) {
            // installed
            val isInstalled =
                AppMarketExecutor.getInstance()
                    .queryAppInstallState(
                        agCardAppInfo.packageName,
                        isTestMode
                    )
            if (isInstalled) {
                reportAgCardEvent(
                    agCardAppInfo,
                    "0",
                    sourceType, bizKey, fromCache, formatSize
                )
                return false
            }
            return true
        } else if ("1".equals(
                agCardAppInfo.trackingId, true
            )
        ) {
            // check ag app jump type
            return if ("0".equals(
                    agCardAppInfo.promoteTarget, true
                )
            ) {
                val isInstalled =
                    AppMarketExecutor.getInstance()
                        .queryAppInstallState(
                            agCardAppInfo.packageName,
                            isTestMode
                        )
                if (isInstalled) {
                    reportAgCardEvent(
                        agCardAppInfo,
                        "0",
                        sourceType, bizKey, fromCache, formatSize
                    )
                    false
                } else {
                    true
                }
            } else if ("2".equals(
                    agCardAppInfo.promoteTarget, true
                )
            ) {
                val isInstalled =
                    AppMarketExecutor.getInstance()
                        .queryAppInstallState(
                            agCardAppInfo.packageName,
                            isTestMode
                        )
                if (isInstalled) {
                    return true
                } else {
                    reportAgCardEvent(
                        agCardAppInfo,
                        "1",
                        sourceType, bizKey, fromCache, formatSize
                    )
                    return false
                }

            } else {
                Logger.i(
                    TAG,
                    "promoteTarget is invalid ${agCardAppInfo.promoteTarget}"
                )
                reportAgCardEvent(
                    agCardAppInfo,
                    "4",
                    sourceType, bizKey, fromCache, formatSize
                )
                false
            }
        } else {
            // Reached for any trackingId other than "0" or "1", null included.
            Logger.i(
                TAG,
                "sourceType is invalid ${agCardAppInfo.trackingId}"
            )
            reportAgCardEvent(
                agCardAppInfo,
                "5",
                sourceType, bizKey, fromCache, formatSize
            )
            return false
        }
    }

    /**
     * A null or blank id returns 0 without touching the store.
     */
    suspend fun getAgCardCount(cardId: String?): Long {
        return if (cardId.isNullOrBlank()) {
            0L
        } else {
            agCardRepository.get().getStoredSize(cardId)
        }
    }

    /**
     * Analyses with fromLocal true, so a stored record short of the needed count fails rather than
     * being merged again.
     */
    suspend fun localAgCards(formatSize: String, cardId: String?): AgCardsUseCaseResult {
        // Any Throwable but a cancellation, including one from load, becomes a Failure.
        try {
            if (cardId.isNullOrBlank()) {
                return AgCardsUseCaseResult.Failure(Throwable("card Id is null or empty"))
            }
            val agCardBizInfo = agCardRepository.get().load(cardId)
            return analyzeAgCardBizInfo(formatSize, cardId, agCardBizInfo, true)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Logger.e(TAG, "localAgCards: error ${e.message}")
            return AgCardsUseCaseResult.Failure(e)
        }
    }

    /**
     * A cancellation is rethrown; any other Throwable becomes a Failure and, unlike localAgCards,
     * is not logged.
     */
    suspend fun remoteAgCards(formatSize: String, cardInfo: CardInfo4?): AgCardsUseCaseResult {
        try {
            val cardId = cardInfo?.cardId()
            if (cardId.isNullOrBlank()) {
                return AgCardsUseCaseResult.Failure(Throwable("card Id is null or empty"))
            }

            // The fetched record goes through the same analysis as a stored one, with fromLocal
            // false.
            val agCardBizInfo = agCardRepository.get().update(formatSize, cardInfo)
            val ret = analyzeAgCardBizInfo(formatSize, cardId, agCardBizInfo, false)
            if (ret is AgCardsUseCaseResult.Success) {
                return ret
            }
            // Any non-Success result falls back to the stored record. On that path nothing new was
            // stored, so the fallback reads what an earlier run wrote.
            return localAgCards(formatSize, cardInfo?.cardId())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            return AgCardsUseCaseResult.Failure(e)
        }
    }

    /**
     * Does nothing when fromCache is false; otherwise null ids, source types, keys and sizes are
     * sent as empty strings.
     */
    private fun reportAgCardEvent(agCardAppInfo: AgCardAppInfo,
                                  failedCode: String,
                                  sourceType: String?,
                                  bizKey: String?,
                                  fromCache: Boolean,
                                  formatSize: String?) {
        if (fromCache) {
            AgCardEventReporter.reportCardClick(
                agCardAppInfo.requestId ?: "",
                failedCode,
                sourceType ?: "",
                bizKey.orEmpty(), agCardAppInfo
            )
            MonitorLinkTrackHelperUtils.trackImpressionFailedMonitorLink(
                agCardAppInfo, failedCode, formatSize.orEmpty()
            )
        }
    }

    fun deleteAgCardBizInfoByCardId(cardId: String?) {
        // The work is launched on the service's lifecycle scope and IO dispatcher, so the call
        // returns before removal ends and it is skipped once that scope is cancelled.
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The blank check runs inside the coroutine, so a blank id only logs.
            if (cardId.isNullOrBlank()) {
                Logger.i(TAG, "deleteAgCardBizInfoByCardId card is null")
                return@launch
            }
            agCardRepository.get().remove(cardId)
        }
    }

    fun deleteAllAgCardBizInfos() {
        // Like the single delete, this returns at once and the clear runs in the background with
        // no result to wait on.
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            agCardRepository.get().clearAll()
        }
    }

}
