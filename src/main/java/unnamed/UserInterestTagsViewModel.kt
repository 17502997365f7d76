/*
 * Supplies interest tag lists to a screen and records preference submissions. loadData falls back
 * in stages: configured tags from the use case first, then tags already stored locally, then tags
 * built from string-array resources, which are also written back to storage.
 * updateInterestTagSelectedState compares the caller's list with the stored tags and saves only
 * the selection flags that changed. loadData calls its callback on the IO dispatcher, so the
 * caller must move any UI work back to the main thread.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserInterestTagsViewModel : ViewModel() {

    companion object {
        private const val TAG = "UserInterestTagsViewModel"
    }

    /**
     * Created on first use and shared by all the loading and update methods below.
     */
    private val repository: UserInterestTagsUseCase by lazy { UserInterestTagsUseCase() }

    /**
     * Get interest tag data from local resources
     * @return List<InterestTag> tag list
     */
    fun getLocalCacheData(): List<InterestTag> {
        // Builds a flat list: a title entry before each non-empty group, followed by one tag entry
        // per code, with the hot group before the more group.
        val interestTags = mutableListOf<InterestTag>()

        // If a resource lookup throws, building stops and the tags added so far are returned,
        // which may be an empty list.
        try {
            val hotCodes =
                serviceCoreGlobalContext.resources
                    .getStringArray(R.array.interest_tags_hot_code)
            val hotNames =
                serviceCoreGlobalContext.resources
                    .getStringArray(R.array.interest_tags_hot_name)

            val moreCodes =
                serviceCoreGlobalContext.resources
                    .getStringArray(R.array.interest_tags_more_code)
            val moreNames =
                serviceCoreGlobalContext.resources
                    .getStringArray(R.array.interest_tags_more_name)

            if (hotCodes.isNotEmpty()) {
                val hotTitle =
                    serviceCoreGlobalContext.resources
                        .getString(R.string.interest_tags_hot)
                interestTags.add(
                    InterestTag(
                        isTitle = true, typeTitle = hotTitle,
                    ),
                )
            }
            // Names are paired with codes by index. A missing name becomes an empty string, and
            // extra names are ignored. For example, 3 codes and 2 names give the third tag an
            // empty value.
            var codeIndex = 0
            for (hotCode in hotCodes) {
                interestTags.add(
                    InterestTag(
                        tagKey = hotCode,
                        tagValue = hotNames.getOrNull(codeIndex) ?: "",
                    ),
                )
                codeIndex++
            }

            if (moreCodes.isNotEmpty()) {
                val moreTitle =
                    serviceCoreGlobalContext.resources
                        .getString(R.string.interest_tags_more)
                interestTags.add(
                    InterestTag(
                        isTitle = true,
                        typeTitle = moreTitle,
                    ),
                )
            }
            var moreCodeIndex = 0
            for (moreCode in moreCodes) {
                interestTags.add(
                    InterestTag(
                        tagKey = moreCode,
                        tagValue = moreNames.getOrNull(moreCodeIndex) ?: "",
                    ),
                )
                moreCodeIndex++
            }
        } catch (exception: Exception) {
            Logger.e(TAG, "getLocalCacheData error:" + exception.message)
        }
        return interestTags
    }

    // 偏好提交统计
    fun trackPreferenceSubmit(intent: Intent) {
        Logger.d(TAG, "preferenceBtnClickTrack->")
        // A missing extra becomes an empty string, which always takes the else branch.
        val fromPage = intent.getStringExtra("from_page_id") ?: ""
        Logger.d(TAG, "preferenceBtnClickTrack-> fromPage:%s", fromPage)
        val eventMap = LinkedHashMap<String, String>()
        // These four source pages report under one event ID with sp_id, tp_id and event_type.
        // Every other page reports under a different event ID with only tp_id and btn_name.
        if ("P03" == fromPage || "P15" == fromPage ||
            "P16" == fromPage || "P17" == fromPage
        ) {
            eventMap["sp_id"] = fromPage
            eventMap["tp_id"] = "P13"
            eventMap["btn_name"] = "preferenceSubmit"
            eventMap["event_type"] = "1"
            TrackEventManager.trackEvent(
                0, "884701010016", eventMap,
            )
        } else {
            eventMap["tp_id"] = "A14"
            eventMap["btn_name"] = "preferenceSubmit"
            TrackEventManager.trackEvent(
                0, "880501115", eventMap,
            )
        }
    }

    /**
     * Load data
     *
     * @param action (List<InterestTag>) -> Unit
     */
    fun loadData(action: (List<InterestTag>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getInterestTagList()
            // An empty configured list triggers the local fallback. A non-empty list goes straight
            // to the callback and is not saved here.
            if (result.isEmpty()) {
                useLocalCacheData(action)
            } else {
                action(result)
            }
        }
    }

    private suspend fun useLocalCacheData(action: (List<InterestTag>) -> Unit) {
        // 配置化标签为空时，显示本地缓存数据,需判断本地是否数据库为空，不为空则直接用本地，为空时
        // 把本地缓存存入本地DB
        val localInterest = repository.localInterestTagList()
        if (localInterest.isEmpty()) {
            // 如果本地也为空，直接采用资源文件中的标签，并把这些数据插入到本地DB
            val local = getLocalCacheData()
            // The callback gets the resource-built list before storage is cleared and refilled, so
            // the display does not wait on the database writes.
            action(local)
            repository.deleteInterestTag()
            repository.saveInterestTagList(local)
        } else {
            action(localInterest)
        }
    }

    fun updateInterestTagSelectedState(
        currentTagList: List<InterestTag>,
        action: () -> Unit,
    ) {
        viewModelScope.launch {
            // For each stored tag that is equal to an entry in currentTagList, the caller's
            // isSelected is saved when it differs. If there are duplicates, the first equal entry
            // wins, and entries without a tagKey are skipped.
            repository.localInterestTagList().toMutableList().forEach { tag ->
                if (currentTagList.contains(tag)) {
                    val currentValue =
                        currentTagList.getOrNull(currentTagList.indexOf(tag))
                    if ((tag.isSelected != currentValue?.isSelected) && currentValue != null) {
                        currentValue.tagKey?.let {
                            repository.updateInterestTagSelectedState(
                                it,
                                currentValue.isSelected,
                            )
                        }
                    }
                }
            }
            // Runs once after the whole loop, on viewModelScope's main dispatcher, so the callback
            // can touch the UI.
            action()
        }
    }
}
