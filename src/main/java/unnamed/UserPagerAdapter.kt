/*
 * Drives a pager with one page per FamilyData key of bindDataMap, in the map's insertion order.
 * Pages are UserPageView instances cached by family id in familyPageViews, and positionFamilyIds
 * records which family id each position shows. instantiateItem consults both maps so it can reuse
 * and refresh a view instead of rebuilding it. updateData replaces the whole map and position
 * index, while updateDataByFamilyId patches one family's list in place. currentPosition, changed
 * only by setCurrentPosition, decides which page's scroll view is shown.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hihonor.contentcard.myphone.domain.model.FamilyData
import com.hihonor.contentcard.myphone.presentation.manager.UserPageView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter

class UserPagerAdapter(
    private val context: Context,
    private val bindDataMap: LinkedHashMap<FamilyData, List<SecondaryBindItemData>>
) : HwPagerAdapter() {

    private val positionFamilyIds: MutableMap<Int, String> = mutableMapOf()
    private val familyPageViews: MutableMap<String, UserPageView> = mutableMapOf()

    private var currentPosition = 0
    /**
     * Copies the map and each list into new containers, so callers can modify the result without
     * touching the adapter's data. The FamilyData keys themselves are shared.
     */
    private fun copyDataMap() =
        bindDataMap.mapValuesTo(LinkedHashMap<FamilyData, List<SecondaryBindItemData>>()) { ArrayList(it.value) }

    fun getDataList(position: Int) = getDataListAt(copyDataMap(), position)
    fun getDataCopy() = copyDataMap()

    private fun getDataEntry(position: Int): Pair<FamilyData, List<SecondaryBindItemData>> {
        // position must be in 0 until size, because elementAt throws otherwise; getDataListAt
        // returns an empty list instead.
        val key = bindDataMap.keys.elementAt(position)
        val dataList = bindDataMap[key] ?: emptyList()
        return key to dataList
    }

    private fun getDataListAt(
        dataMap: LinkedHashMap<FamilyData, List<SecondaryBindItemData>>,
        position: Int
    ): List<SecondaryBindItemData> {
        return if (position in 0 until dataMap.size) {
            dataMap.values.elementAt(position)
        } else {
            emptyList()
        }
    }

    private fun createPageView(position: Int): UserPageView {
        val (data, list) = getDataEntry(position)

        val pageView = UserPageView(context, data, list)

        // Caches the view under the family's own id, so later instantiations of that family reuse
        // it.
        familyPageViews[data.familyId] = pageView
        return pageView
    }

    override fun getCount(): Int {
        return bindDataMap.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val familyId = positionFamilyIds[position]

        val (_, dataList) = getDataEntry(position)

        // There are three cases. A known id with a cached view is refreshed with the current list.
        // A known id without a cached view gets a new one. An unknown position creates a view and
        // records its bound id, or defaultFamilyId when the view has none.
        val userPageView = if (familyId != null) {
            val targetView = familyPageViews[familyId]
            if (targetView != null) {
                targetView.refreshData(familyId, dataList)
                targetView
            } else {
                val newView = createPageView(position)
                familyPageViews[familyId] = newView
                newView
            }
        } else {
            val newView = createPageView(position)
            val newId = newView.boundFamilyId ?: "defaultFamilyId"

            positionFamilyIds[position] = newId
            newView
        }

        // A cached view may still be attached to an earlier container, and Android throws when
        // adding a view that already has a parent, so it is detached first.
        userPageView.parent?.let { (it as? ViewGroup)?.removeView(userPageView) }
        container.addView(userPageView)
        Logger.d("UserPagerAdapter2", "Using userPageView for position $position, with familyId: ${userPageView.boundFamilyId}, userPageView.hashcode==${userPageView.hashCode()}")

        return userPageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only detaches the view; it stays in familyPageViews for reuse.
        container.removeView(`object` as? View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE // 返回 POSITION_NONE 表示 ViewPager 需要重新加载页面内容
    }

    fun updateData(newData: LinkedHashMap<FamilyData, List<SecondaryBindItemData>>) {

        Logger.d("UserPagerAdapter2", "MY_PHONE updateData newData: $newData")

        // The map, the position index and notifyDataSetChanged all change together on the main
        // thread. Cached views are kept, so a family that is still present gets its old view back;
        // e.g. new keys [B, A] give positions {0: B.familyId, 1: A.familyId}.
        MainThreadExecutor.runOnMainThread {
            bindDataMap.clear()
            bindDataMap.putAll(newData)
            positionFamilyIds.clear()
            newData.keys.forEachIndexed { index, familyData ->
                positionFamilyIds[index] = familyData.familyId
            }

            notifyDataSetChanged()
        }

    }

    fun updateDataByFamilyId(targetFamilyId: String, dataList: List<SecondaryBindItemData>?) {

        Logger.d("UserPagerAdapter2", "MY_PHONE updateDataByFamilyId targetFamilyId: $targetFamilyId, dataList: $dataList")
        // When several keys share the id, the first in map order is updated. A null dataList
        // leaves the stored list unchanged but is still passed to refreshData.
        val targetDataMap = bindDataMap.filterKeys { it.familyId == targetFamilyId }
        if (targetDataMap.isEmpty()) {
            Logger.d("UserPagerAdapter2", "MY_PHONE targetDataMap isEmpty...")
            return
        }
        Logger.i("UserPagerAdapter2", "MY_PHONE updateDataByFamilyId targetDataMap: $targetDataMap")
        val targetKey = targetDataMap.keys.first()
        Logger.i("UserPagerAdapter2", "MY_PHONE updateDataByFamilyId targetKey: $targetKey")
        val targetView = familyPageViews[targetFamilyId]
        Logger.d("UserPagerAdapter2", "MY_PHONE updateDataByFamilyId targetView: $targetView, targetId: $targetFamilyId")

        dataList?.let { bindDataMap[targetKey] = dataList }
        Logger.i("UserPagerAdapter2", "MY_PHONE updateDataByFamilyId dataList: $dataList")
        targetView?.refreshData(targetFamilyId, dataList)
    }

    fun setCurrentScrollVisible(isVisible: Boolean) {
        // If no id is recorded for currentPosition, the lookup finds no view and nothing happens.
        val currentId = positionFamilyIds[currentPosition]
        val currentPageView = familyPageViews[currentId]
        currentPageView?.setScrollViewVisible(isVisible)
    }

    fun refreshCurrentPage() {
        val currentId = positionFamilyIds[currentPosition]
        val currentPageView = familyPageViews[currentId]
        currentPageView?.restoreExposureList()
    }

    fun getPageView(position: Int): UserPageView? {
        val currentId = positionFamilyIds[position]
        return if (currentId != null) {
            familyPageViews[currentId]
        } else {
            null
        }
    }

    /**
     * Walks positions from 0 up to the size of the index, so it reaches every view only when the
     * recorded positions are contiguous from 0.
     */
    fun setAllowScroll(allowScroll: Boolean) {
        (0 until positionFamilyIds.size).forEach { pos ->
            val currentId = positionFamilyIds[pos]
            familyPageViews[currentId]?.setAllowScroll(allowScroll)
        }
    }

    fun setCurrentPosition(position: Int) {
        // The same position returns early, so visibility is not reapplied. updateScrollVisibility
        // applies it without this check and leaves currentPosition unchanged.
        if (currentPosition == position) {
            return
        }
        currentPosition = position
        (0 until positionFamilyIds.size).forEach { pos ->
            val currentId = positionFamilyIds[pos]
            val familyPageView = familyPageViews[currentId]
            when (pos) {
                position -> {
                    familyPageView?.let { it.setScrollViewVisible(true) }
                }
                else -> familyPageView?.let { it.setScrollViewVisible(false) }
            }
        }
    }

    fun updateScrollVisibility(position: Int) {
        (0 until positionFamilyIds.size).forEach { pos ->
            val currentId = positionFamilyIds[pos]
            val familyPageView = familyPageViews[currentId]
            when (pos) {
                position -> {
                    familyPageView?.let { it.setScrollViewVisible(true) }
                }
                else -> familyPageView?.let { it.setScrollViewVisible(false) }
            }
        }
    }

    // 清除缓存
    fun clearCaches() {
        // After clearing, the next instantiateItem for each position builds a new view.
        positionFamilyIds.clear()
        familyPageViews.clear()
    }

    companion object
}
