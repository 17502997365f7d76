/*
 * Thin pass-through over ExpressSourceRepository: reads come from local storage or from the remote
 * source, and saving hands entities, null included, straight to the repository.
 */
package unnamed

import com.hihonor.express.data.database.enetity.ExpressSourceEntity
import com.hihonor.express.domain.model.ExpressSourceModel

/*
 *    注释：快递源的跟进业务
 */
class ExpressSourceUseCase(
    private val expressSourceRepository: ExpressSourceRepository
) {

    /**
     * 获取本地的快递源列表
     */
    suspend fun getSources(): List<ExpressSourceModel>? = expressSourceRepository.localExpressSourceList()

    /**
     * Remote query; this method does not store what it returns locally.
     */
    suspend fun getExpressSources(): List<ExpressSourceModel>? = expressSourceRepository.queryRemoteExpressSourceList()

    suspend fun saveSources(sources: List<ExpressSourceEntity>?) {
        expressSourceRepository.insertExpressSources(sources)
    }

}
