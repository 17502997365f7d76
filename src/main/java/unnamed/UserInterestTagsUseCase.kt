/*
 * Keeps a local table of interest tags in step with a remote config. getInterestTagList compares a
 * version string stored in MMKV with the one the config processor reports. On a change, it
 * flattens the config into rows, carries over selections, clears the table and rewrites it.
 * Otherwise it reads the stored rows.
 */
package unnamed

import com.tencent.mmkv.MMKV
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.feed.data.bean.UserInterestTags
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.servicecore.utils.Logger
import kotlin.jvm.internal.Lambda

internal class UserInterestTagsUseCase {

    /**
     * The DAO is built from HiFeedDatabase only when dao is first read; the same instance is
     * reused afterwards.
     */
    private val daoLazy = lazy(DaoProvider)

    private object DaoProvider : Lambda<InterestTagDao>(0), () -> InterestTagDao {
        override operator fun invoke(): InterestTagDao {
            return HiFeedDatabase.getInstance().feedRuleDao()
        }
    }

    private val dao get() = daoLazy.value

    /**
     * 配置转换为可用数据
     * 创建一个 InterestTag 的 MutableList 创建并填充这个列表
     */
    private fun buildInterestTagList(): List<InterestTag> {
        // 从 SdkStateHolder.processor 获取配置对象
        val userInterestTags = SdkStateHolder.processor?.getConfigObject<UserInterestTags>(INTEREST_TAGS_CONFIG_TAG_KEY)
        // 调用  logd 记录日志
        Logger.d(TAG, "createAndUpdateData-> userInterestTags:%s", userInterestTags)
        // 如果配置对象为空，或者兴趣标签中为空，返回一个空列表
        if (userInterestTags == null || userInterestTags.interestTagsList.isNullOrEmpty()) {
            // A null processor also ends up here, because the safe call yields null.
            return emptyList()
        }
        // The output is flat. For groups A with tags x and y, and B with no tags, it is: title A,
        // x, y. B is dropped.
        val interestTagList = mutableListOf<InterestTag>()
        userInterestTags.interestTagsList?.forEach { interestTags ->
            // 处理标签
            if (!interestTags.tags.isNullOrEmpty()) {
                // 添加第一阶
                interestTagList.add(
                    InterestTag(
                        typeTitle = interestTags.title, isTitle = true
                    )
                )
                // 循环处理 二阶标签
                interestTags.tags?.forEach { tags ->
                    interestTagList.add(InterestTag(tagKey = tags.code, tagValue = tags.title))
                }
            }
        }
        return interestTagList
    }

    suspend fun getInterestTagList(): List<InterestTag> {
        var interestTagList: List<InterestTag>?
        val localInterestTagVer = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
            .getString("infostream_interest_tags_version", "")
        // A null processor gives null, which differs from any stored version and forces a rebuild.
        // Example: stored "3" with new "4" rebuilds; stored "4" with new "4" reads the table.
        val newInterestTagVer = SdkStateHolder.processor?.fetchConfigStringAsync()
        // 兴趣标签在本地没有版本或者版本发生变化时 重新生成
        if (localInterestTagVer.isNullOrEmpty() || newInterestTagVer != localInterestTagVer) {
            // 告诉将旧数据换成新的
            interestTagList = buildInterestTagList()
            // Returning before the version is saved leaves the table untouched, and the next call
            // tries to rebuild again.
            if (interestTagList.isEmpty()) {
                return interestTagList
            }
            // 将最新的 Ver 同步本地
            MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
                .putString("infostream_interest_tags_version", newInterestTagVer)
            // The version is saved before the table is written. If the DAO writes fail, later
            // calls see a matching version and serve whatever rows remain.
            interestTagList = updateLocalData(interestTagList)
        } else {
            interestTagList = localInterestTagList()
        }
        // 返回兴趣标签列表
        return interestTagList
    }

    // 更新本地数据
    private suspend fun updateLocalData(newInterestTagList: List<InterestTag>): List<InterestTag> {
        // 获取本地列表
        val localDataList = localInterestTagList()
        // 如果本地没有数据
        if (localDataList.isEmpty()) {
            // 直接插入
            saveInterestTagList(newInterestTagList)
            // Non-title rows take isSelected from the stored row with the same tagKey. Then the
            // table is cleared and the new list is inserted.
            return newInterestTagList
        }
        // 遍历新列表
        newInterestTagList.forEach {
            // 判断是否为标题
            if (!it.isTitle) {
                // 判断本地列表中是否已经存在
                if (localDataList.contains(it)) {
                    // 拿出本地数据
                    val currentInterestTag = localDataList.first { tag -> tag.tagKey == it.tagKey }
                    // 更新本地数据
                    it.isSelected = currentInterestTag.isSelected
                }
            }
        }
        // 清空旧数据
        deleteInterestTag()
        // 插入新数据
        saveInterestTagList(newInterestTagList)
        // 返回新数据
        return newInterestTagList
    }

    // 本地列表
    suspend fun localInterestTagList(): List<InterestTag> {
        // A failed read or a null result both give an empty list. updateLocalData then inserts
        // without clearing.
        return try {
            // 查询本地列表
            dao.getAllInterestTags() ?: emptyList()
        } catch (throwable: Exception) {
            Logger.i(TAG, "localDailySelection error ${throwable.message}")
            emptyList()
        }
    }

    // 插入 本地列表
    suspend fun saveInterestTagList(interestTagList: List<InterestTag>) {
        try {
            dao.insertInterestTags(interestTagList)
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable.message)
        }
    }

    // 更新 本地列表
    internal suspend fun updateInterestTagSelectedState(tagKey: String, isSelect: Boolean) {
        try {
            // Only the selected flag changes. The stored version does not, so the next rebuild
            // copies the flag forward.
            dao.updateInterestTagSelection(tagKey = tagKey, selected = isSelect);
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable.message)
        }
    }

    // 清空 本地列表
    internal suspend fun deleteInterestTag() {
        try {
            dao.clearInterestTags()
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable.message)
        }
    }

    companion object {
        private const val TAG = "UserInterestTagsUseCase"
        private const val INTEREST_TAGS_CONFIG_TAG_KEY = "infostream_interest_tags"
    }
}
