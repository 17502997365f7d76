package unnamed

import android.content.Context
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2

/**
 * 快服务应用仓库提供者
 */
interface FastAppRepository {
    /**
     * 获取新分类
     *
     * @return 快服务分类列表
     */
    suspend fun localFastAppCategory(): List<FastAppCategory2>

    /**
     * 新本地快服务应用
     *
     * @param baseCategoryId 基础分类ID
     *
     * @return 快服务应用列表
     */
    suspend fun newLocalFastApp(baseCategoryId: String?): List<FastApp>

    /**
     * 保存R区自定义
     *
     * @param pkgs 快服务应用列表
     */
    suspend fun saveRapidDiy(pkgs: List<FastApp>?): Boolean

    /**
     * 本地R区自定义
     *
     * @return R区自定义列表
     */
    suspend fun localRapidDiy(): List<RapidFastAppEntity>

    /**
     * 远端R区自定义
     *
     * @return R区自定义列表
     */
    suspend fun remoteRapidDiy(): FastAppGroup

    /**
     * 保存快服务自定义
     * @param fastApps 快服务应用列表
     */
    suspend fun saveFastDiyApp(context: Context, fastApps: List<FastApp>?)

    /**
     * 新搜索快服务应用的功能
     *
     * @param searchEntity 搜索条件
     *
     * @return 快服务应用列表
     */
    suspend fun newSearchFastApp(searchEntity: String, fastServices: List<FastAppRemainList>?): FastAppSearchResult

    /**
     * 是否同意了hiboard的协议
     *
     * @return 是的话返回true，否则返回false
     */
    suspend fun isHiboardProtocolAgree(context: Context?): Boolean?

    suspend fun remoteFastAppCategory(): FastAppCategoryState
}
