/*
 * Inserts operation cards into a chain's icon service pool by position when the chain is not
 * enabled, then always calls chain.onClick. Map keys are position strings. A key that does not
 * parse becomes 0, and positions at or past the count from CountManager (10 when unset) are
 * skipped. Within each position's list, filtered cards and cards already in the pool are passed
 * over. The first successful insert at index-1 ends that list.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.StatusCardView.StatusCardCallback

class OperationAssembler(val operationMap: Map<String, List<ServiceCard>>,
                         val operationContext: RemoteUsecase? = null
) : StatusCardView {

    companion object {
        private const val TAG = "OperationAssembler"
        private const val OPERATION_COUNT = 10
    }

    override fun setCallback(chain: StatusCardCallback) {
        chain.isEnabled
        val shouldSkipAssemble = chain.isEnabled
        if (!shouldSkipAssemble) {
            assembleOperations(chain)
        }
        chain.onClick()
    }

    private fun assembleOperations(chain: StatusCardCallback) {
        if (operationMap.isEmpty()) {
            return
        }
        val count: Int = CountManager.getInstance().countData.value ?: OPERATION_COUNT
        val iconServicePool = chain.scope
        for ((key, value) in operationMap) {
            val index = NumberUtils.toIntSafely(key) ?: 0
            // With count 10, keys "0" to "9" pass and "10" is skipped.
            if (index > count - 1) {
                continue
            }
            assembleOperation(iconServicePool, value, index)
        }
    }

    private fun assembleOperation(pool: IconServicePool, operations: List<ServiceCard>, index: Int) {
        for (operation in operations) {
            if (operation.isFilterData()) {
                operation.name()
                continue
            }
            val findInsertService = pool.findService(operation)
            if (findInsertService != null) {
                operation.name()
                val preloadInfo = operation.getExposeFailedReason()
                if (preloadInfo != null) {
                    // A card already in the pool with an expose-failure reason is reported to the
                    // request-link callback, but only when operationContext supplies one.
                    val callback: ExposureListener4 = operationContext?.getRequestLinkCallback() ?: continue
                    callback.onExposeFailed(operation)
                }
                continue
            }
            // Inserts one slot before the key, so key "1" goes to index 0 and key "0" asks for -1.
            // On failure the loop logs and tries the next card.
            if (pool.insertAt(index - 1, operation)) {
                operation.name()
                return
            }
            Logger.w(TAG, "assembleOperation -> add operation failed: %s", operation.name())
        }
    }
}
