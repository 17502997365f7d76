/*
 * Holds the card and folder LiveData streams that back the HomeCardSource contract and builds
 * folder models from a configured order. Each overridden LiveData property returns one of the
 * stored ExternalLiveData instances, so whatever is set on those fields is what observers of the
 * interface see. The two anonymous instances read isBackstageRefresh each time their active level
 * is queried. cards reads the current folder list and flattens it through getCardsForItem, so its
 * result depends on what was last set on localFolderLiveData.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 卡片数据管理类
 */
class AppDataManager : HomeCardSource {
    /**
     * When true, the folder and selected-folder streams report STARTED instead of RESUMED as their
     * observer active level.
     */
    var isBackstageRefresh: Boolean = false

    // 当前使用的文件夹列表
    val localFolderLiveData: ExternalLiveData<List<CardShelfState>> =
        object : ExternalLiveData<List<CardShelfState>>() {
            override fun observerActiveLevel(): Lifecycle.State {
                Logger.d(
                    TAG,
                    "localFolderAppResourceCache observerActiveLevel " + "isBackstageRefresh $isBackstageRefresh"
                )
                // The flag is read on every call, so changing it affects the next time the level
                // is queried and not only at construction.
                return if (isBackstageRefresh) {
                    Lifecycle.State.STARTED
                } else {
                    Lifecycle.State.RESUMED
                }
            }
        }

    // 当前使用的文件夹 包括卡片
    val yoYoLiveData: ExternalLiveData<CardShelfState?> =
        object : ExternalLiveData<CardShelfState?>() {
            override fun observerActiveLevel(): Lifecycle.State {
                Logger.d(
                    TAG,
                    "yoYoAndBusinessAppResourceCache observerActiveLevel " + "isBackstageRefresh $isBackstageRefresh"
                )
                return if (isBackstageRefresh) {
                    Lifecycle.State.STARTED
                } else {
                    Lifecycle.State.RESUMED
                }
            }
        }

    /**
     * The next four streams have a fixed RESUMED active level, unlike the two above.
     */
    val singleAppLiveData: ExternalLiveData<AppResource2> = SingleAppLiveData()

    val folderAppsLiveData: ExternalLiveData<List<AppResource2>> = RecommendAppsLiveData()

    val recommendAppsLiveData: ExternalLiveData<List<AppResource2>> = FolderAppsLiveData()

    val statusLiveData: ExternalLiveData<FolderLayoutSource> = StatusLiveData()

    override val cardState: LiveData<FolderLayoutSource>
        get() = statusLiveData

    override val cardListLive: LiveData<List<AppResource2>>
        get() = folderAppsLiveData

    override val cardListLiveAll: LiveData<List<CardShelfState>>
        get() = localFolderLiveData

    override val cardLive: LiveData<AppResource2>
        get() = singleAppLiveData

    override val selectedCardLive: LiveData<CardShelfState?>
        get() = yoYoLiveData

    override val cardList: LiveData<List<AppResource2>>
        get() = recommendAppsLiveData

    /**
     * Flattens every folder's cards in list order, so folders holding 3 and 2 cards give 5
     * entries; folders that getCardsForItem rejects contribute none, and an unset folder list
     * gives an empty list.
     */
    override val cards: List<AppResource2>
        get() = localFolderLiveData.value?.run {
            mutableListOf<AppResource2>().also {
                forEach { folder ->
                    it.addAll(getCardsForItem(folder))
                }
            }
        } ?: mutableListOf()

    /**
     * Entries for which toIntSafely yields null are dropped by filterNotNull before the size check
     * below.
     */
    override fun getCardsForContext(context: Context): MutableList<CardShelfState> {
        // 按文件夹顺序创建文件夹列表
        val defaultFolders: List<FolderAppsCategory> = AppResourceRefreshUtils.getFolderOrder().map { item ->
            NumberUtils.toIntSafely(item)?.let {
                FolderAppsCategory(
                    id = it,
                    customFolderName = FolderTypeChecker.getFolderName(it),
                    apps = CopyOnWriteArrayList(),
                    enabled = true
                )
            }
        }.filterNotNull()
        // 获取当前文件夹列表
        var latestFolderList = defaultFolders
        Logger.d(TAG, "getDefaultFolders->latestFolderList size=" +
                "${latestFolderList.size} content=%s", latestFolderList)
        // 如果文件夹数量小于6个，使用默认的文件夹顺序
        if (latestFolderList.size < 6) {
                // For example, an order that yields 5 parsable folders is replaced by the default
                // list, while 6 or more keep the configured order.
                latestFolderList = FolderTypeChecker.getDefaultFolderList() // 默认文件夹排序
        }
        // Each FolderAppsCategory is converted to a CardShelfState, and the result is mutable so
        // callers can edit it.
        return latestFolderList.map { value -> value.toModel() }.toMutableList()
    }

    override fun getCardsForItem(folder: CardShelfState): List<AppResource2> {
        // 类型为 201 的文件夹不提供卡片
        return if (folder.count == 201) {
            // Applies both to the cards getter and to direct callers.
            emptyList()
        } else {
            // toList returns a new list, so later changes to folder.cards are not seen by the
            // caller.
            folder.cards.toList()
        }
    }

    /**
     * Built from FolderTypeChecker's single default folder rather than the configured order.
     */
    override fun getCardForContext(context: Context): CardShelfState {
        val defaultFolder: FolderAppsCategory = FolderTypeChecker.getDefaultFolder()
        return defaultFolder.toModel()
    }

    companion object {
        private const val TAG = "AppDataManager"
    }
}
