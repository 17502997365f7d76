package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService

/**
 * 查询服务数据库操作
 */
interface FastServiceDao {

    /**
     * 插入单个数据对象
     */
    suspend fun insertService(service: FastService)

    /**
     * 删除单个数据对象
     */
    suspend fun deleteService(service: FastService)

    /**
     * 查询所有服务对象
     */
    suspend fun getAllServices(): List<FastService>?
}
