/*
 * Models a home-grid stack card that shows the apps overflowing the grid from a folder's full app
 * list. On construction, and after replaceAppResource, initStackData moves the apps beyond the
 * first columnCount × spanSize − 1 slots into stackAllData and the first gapSize of those into
 * displayData. getPayload exposes displayData as a read-only list. isActionAllowed swaps in an
 * updated app and refreshes displayData when its index falls in the range checked. isSameItem and
 * isContentSame compare span counts, payloads, full app lists or the intent actions of displayed
 * apps to decide whether two cards match.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class StackAppItemInfo(
    @get:JvmName("positionValue") var position: Int,
    val folderName: String,
    private val pageSize: Int,
    private val spanCount2: Int,
    val totalData: MutableList<AppResource2>,
) : BaseCard<List<AppResource2>>(
    spanCount = spanCount2,
    viewType = 1
) {
    override fun getPosition(): Int = position

    private var displayData: List<AppResource2> = emptyList()
    var stackAllData: MutableList<AppResource2> = mutableListOf()
        private set

    init {
        initStackData()
    }

    override fun getDeepLink(): String = folderName

    override val viewType: Int
        get() = spanCount2

    /**
     * Title and subtitle are list renderings such as "[a, b]": the title uses the keys of all
     * stacked apps, the subtitle the names of displayed apps.
     */
    override fun getTitle(): String =
        stackAllData.map { buildKey(it) }.toString()

    override fun getSubtitle(): String =
        displayData.map { it.appName() }.toString()


    override fun toString(): String {
        return displayData.toString()
    }

    override fun isContentSame(newItem: BaseCard<*>): Boolean {
        val data: List<*>? = newItem.getPayload() as? List<*>
        // An empty list on either side never matches, even when both are empty.
        if (displayData.isEmpty() || data.isNullOrEmpty()) {
            Logger.i(
                "MODULE_HOME_TAG",
                "MagicLibStackAppItemInfo areItemsTheSame folderName=$folderName newItem data is null"
            )
            return false
        }

        // Compares intent actions position by position over this card's displayed apps; extra
        // entries in the other payload are ignored, and missing ones compare as null.
        return displayData.toMutableList().withIndex().all { (index, app) ->
            app.getIntentAction() == (data.getOrNull(index) as? AppResource2)?.getIntentAction()
        }
    }

    override fun isActionAllowed(appResource: AppResource2): Boolean {
        // Looks up the stacked app by isSameAs and replaces it at the same index; an app not found
        // in the stack is rejected with false.
        val index = stackAllData.indexOfFirst { it.isSameAs(appResource) }
        //是否存在
        Logger.d("MagicLibStackAppItemInfo updateApp index=$index current app=$displayData, update=$appResource")
        if (index != -1) {
            val app = stackAllData.getOrNull(index)
            if (app?.isSameAs(appResource) == true) {
                stackAllData.remove(app)
                stackAllData.add(index, appResource)
            }
        } else {
            return false
        }

        // Only an index up to gapSize refreshes displayData, so with gapSize 3 the indices 0 to 3
        // do; later indices change stackAllData only.
        if (index <= SpanConfig.gapSize) {
            val subList = limitToStackSize(stackAllData)
            // A fresh copy-on-write list is built, so any payload returned earlier keeps its old
            // contents.
            displayData = CopyOnWriteArrayList(subList)
        }
        return true
    }

    override fun getStyle(): Int = pageSize

    /**
     * Returns a copy, so callers cannot change totalData through it.
     */
    override fun getActions(): List<AppResource2> = totalData.toMutableList()

    override fun getPayload(): MutableList<AppResource2> {
            Logger.d(
                "MagicLibStackAppItemInfo getItemData folder=" +
                        folderName + " size=" + displayData.size
            )
            // The view wraps displayData without copying, and stays tied to the list held at the
            // time of the call, since displayData is only ever replaced and never mutated.
            return Collections.unmodifiableList(
                displayData
            )
        }


    override fun isSameItem(newItem: BaseCard<*>): Boolean {
        // A match needs equal span counts, equal displayed sizes and full app lists that are equal
        // element by element.
        if (spanCount != newItem.spanCount) {
            Logger.d(
                "MODULE_HOME_TAG",
                "MagicLibStackAppItemInfo areContentsTheSame folderName=" +
                        folderName + " " + spanCount + " diff newItem " + newItem.spanCount
            )
            return false
        }

        // The element type is not checked by this cast; only the list size is used here.
        val data: List<AppResource2>? = newItem.getPayload() as? List<AppResource2>
        if (data == null || displayData.size != data.size) {
            Logger.d(
                "MODULE_HOME_TAG",
                "MagicLibStackAppItemInfo areContentsTheSame folderName=" +
                        folderName + " diff size: " + displayData.size + " & " + data?.size
            )

            return false
        }

        return newItem.getActions().let { actions ->
            if (totalData.size != actions.size) {
                Logger.d(
                    "MODULE_HOME_TAG",
                    "MagicLibStackAppItemInfo areContentsTheSame folderName=" +
                            folderName + " diff total app size: " + totalData.size + " & " + actions.size
                )
                return@let false
            }

            // Element-wise equality of the full lists; their sizes were already found equal above.
            val equals: Boolean = totalData.toMutableList().withIndex().all { (index, app) ->
                app == actions.getOrNull(index)
            }
            Logger.i(
                "MODULE_HOME_TAG",
                "MagicLibStackAppItemInfo areContentsTheSame " +
                        "folderName=" + folderName + " isEqualsAppResource result=" + equals
            )

            return equals
        }
    }

    private fun limitToStackSize(list: MutableList<AppResource2>): List<AppResource2> {
        // Caps the list at gapSize and returns a subList view rather than a copy when the list is
        // longer.
        return if (list.size > SpanConfig.gapSize) {
            list.subList(0, SpanConfig.gapSize)
        } else {
            list
        }
    }

    private fun initStackData() {
        // Counts the grid slots before the stack; for example, 4 columns × spanSize 2 − 1 gives 7,
        // so with 12 apps the stack gets indices 7 to 11.
        val existingAppsNum: Int =
            SpanConfig.columnCount * SpanConfig.spanSize - 1
        // When totalData fits in those slots, stackAllData and displayData keep their previous
        // values.
        if (totalData.size > existingAppsNum) {
            val subList = if (totalData.size < (SpanConfig.gapSize + existingAppsNum)) {
                totalData.subList(existingAppsNum, totalData.size)
            } else {
                totalData.subList(existingAppsNum, totalData.size)
            }

            val displayList = limitToStackSize(subList)
            // Both lists are copies, so later edits to totalData do not reach them until
            // initStackData runs again.
            stackAllData = CopyOnWriteArrayList(subList)
            displayData = CopyOnWriteArrayList(displayList)
        }
        Logger.d(
            "MagicLibStackAppItemInfo initStackData data folder=" + folderName + " size=" + displayData.size + " stackAllData size=" + stackAllData.size
                    + ""
        )
    }

    /**
     * Replaces the app at replacePosition and rebuilds the stack lists; an out-of-range position
     * changes nothing but is still logged.
     */
    fun replaceAppResource(appResource: AppResource2, replacePosition: Int) {
        val replace = totalData.getOrNull(replacePosition)
        if (replace != null) {
            totalData.remove(replace)
            totalData.add(replacePosition, appResource)
            // 数量不变且顺序不变，只需要更替本地数据
            initStackData()
        }
        Logger.d(
            "MagicLibStackAppItemInfo",
            "updateAppResource replace stack index=$replacePosition app=%s", replace
        )
    }

    companion object
}
