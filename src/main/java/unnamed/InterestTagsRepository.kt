/*
 * Caches the selected interest tags in memory: the first read loads them from the local database,
 * keeps the selected ones and stores them, later reads map the cache to tag keys, and
 * updateSelectedTags clears it.
 */
package unnamed

import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.servicecore.utils.Logger

class InterestTagsRepository {

    // 用于缓存查询结果的变量
    var cachedTags: List<InterestTag>? = null

    /** Another process saved a new selection: the cache is dropped, so the next read loads it from the database. */
    fun updateSelectedTags(tags: List<String>) {
        Logger.d(TAG, "updateSelectedTags-> selectedTags:%s", tags)
        cachedTags = null
    }

    private val databaseHolder: UserInterestTagsUseCase by
        lazy { UserInterestTagsUseCase() }

    suspend fun getSelectedInterestTags(): List<String>? {
        // An empty selection is cached as an empty list, so it is not queried again until the
        // cache is cleared.
        if (cachedTags == null) {
            val selectedTags: List<InterestTag> =
                databaseHolder.localInterestTagList()
                    .filter { it.isSelected }
            Logger.d(TAG, "DataBase getSelectedInterestTags-> selectedTags:%s", selectedTags)
            cachedTags = selectedTags
        }
        val tagKeys: List<String>? = cachedTags?.map { it.tagKey.toString() }
        Logger.d(TAG, "getSelectedInterestTags-> selectedTags:%s", tagKeys)
        return tagKeys
    }

    companion object {
        private const val TAG = "UiUtils"

        val instance: InterestTagsRepository by lazy { InterestTagsRepository() }
    }

}
