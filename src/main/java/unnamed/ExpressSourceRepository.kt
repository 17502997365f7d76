package unnamed

import com.hihonor.express.data.database.enetity.ExpressSourceEntity
import com.hihonor.express.domain.model.ExpressSourceModel

/**
 * The express sources: the local cache and the remote list (ExpressSourceRepositoryImpl).
 */
interface ExpressSourceRepository {

    suspend fun insertExpressSources(sources: List<ExpressSourceEntity>?)

    suspend fun localExpressSourceList(): List<ExpressSourceModel>?

    suspend fun queryRemoteExpressSourceList(): List<ExpressSourceModel>?
}
