/*
 * Reads and writes permanent entries by passing each call to a repository taken from the injected
 * Provider on every call. The field is lateinit, so it must be assigned before any method runs.
 * Otherwise the access throws UninitializedPropertyAccessException.
 */
package unnamed

import javax.inject.Provider
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent

/**
 * 通过仓库读写 Permanent 数据
 */
class SmartSpacePermanentManager {

    lateinit var smartSpacePermanentRepository: Provider<PermanentRepository>

    /**
     * 查询单个 Permanent
     */
    suspend fun getPermanent(permanentId: String): IPermanent? {
        return smartSpacePermanentRepository.get().getPermanent(permanentId)
    }

    /**
     * Returns IPermanent items, whereas getAllPermanents returns SmartSpacePermanent models.
     */
    suspend fun getPermanents(): List<IPermanent> {
        return smartSpacePermanentRepository.get().getPermanents()
    }

    /**
     * 查询 Permanent 列表
     */
    suspend fun findPermanents(packageName: String): List<IPermanent> {
        return smartSpacePermanentRepository.get().queryPermanents(packageName)
    }

    suspend fun clearPermanents() {
        smartSpacePermanentRepository.get().clearPermanents()
    }

    suspend fun updatePermanent(permanentId: String) {
        // Removes the entry with this id through the repository; nothing new is written.
        smartSpacePermanentRepository.get().removePermanent(permanentId)
    }

    suspend fun updatePermanents(permanents: List<IPermanent>) {
        smartSpacePermanentRepository.get().savePermanents(permanents)
    }

    /**
     * 获取所有 SmartSpacePermanent
     */
    suspend fun getAllPermanents(): List<SmartSpacePermanent> {
        // Loads every entry as a SmartSpacePermanent domain model.
        return smartSpacePermanentRepository.get().getSmartSpacePermanents()
    }
}
