/*
 * Turns a flat list of app resources into adapter items for an alphabetical grid and for search
 * results. sortApps fills allApps in comparator order, and buildSectionedData walks it to produce
 * sectionedItems plus one Section per run of equal section names. applySearchResults and
 * clearSearch rebuild searchItems from searchResults. updateGridLayout then stamps row and column
 * onto app items and weights onto sections, using columnCount. updateAppResource swaps one entry
 * of allApps in place, so built item lists show the change only after the next build.
 */
package unnamed

import android.text.TextUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class AlphabeticalAppsList {

    /**
     * Number of grid rows counted by the last assignGridPositions call.
     */
    private var sectionCount: Int = 0
    /**
     * Passed as footerCount of the trailing footer item in both built lists.
     */
    var footerIndex: Int = 0
    /**
     * Grid width used by assignGridPositions; while it is 0, updateGridLayout does nothing.
     */
    var columnCount: Int = 0

    val allApps: MutableList<AppResource2> = CopyOnWriteArrayList()
    var sectionedItems: List<AlphabeticalItem> = CopyOnWriteArrayList()
        private set
    var searchMode: Boolean = false
        private set
    var searchItems: List<AlphabeticalItem> = CopyOnWriteArrayList()
        private set
    private val sectionAnchors: MutableList<SectionAnchor> = CopyOnWriteArrayList()
    var sectionHeaders: List<Section> = ArrayList()
        private set
    private var searchResults: MutableList<AppResource2> = CopyOnWriteArrayList()

    private val sectionNameCache = HashMap<CharSequence, String?>()
    /**
     * Only its appComparator is used, to order apps in sortApps.
     */
    private val pendingUpdates = SessionComparator()

    /**
     * 检查appResource是否有效
     */
    fun isAppResourceNewer(newResource: AppResource2?, oldResource: AppResource2?): Boolean {
        // True only if both resources exist, the new one's extra status is -1, both share an
        // intent action, and the number parsed from the last 13 icon URL characters is smaller for
        // the new one; a null parse counts as 0.
        if(oldResource == null) {
            Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, old appResource is null")
            return false
        }
        if (newResource == null) {
            Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, new appResource is null")
            return false
        }
        if (newResource.getExtra()?.getStatus() != -1) {
            Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, new appResource is downloading")
            return false
        }
        if (newResource.getIntentAction() != oldResource.getIntentAction()) {
            Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, new appResource is not equal old appResource")
            return false
        }
        val newUrlLength = newResource.getIconUrl()!!.length
        val newValue = NumberUtils.toLongSafely(
            safeSubstring(newResource.getIconUrl()!!, newUrlLength - 13, newUrlLength)
        ) ?: 0L
        val oldUrlLength = oldResource.getIconUrl()!!.length
        val oldValue = NumberUtils.toLongSafely(
            safeSubstring(oldResource.getIconUrl()!!, oldUrlLength - 13, oldUrlLength)
        ) ?: 0L
        Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, checkAppResourceValid,$newValue, $oldValue")
        // E.g. tails parsing to 100 (new) and 200 (old) give true; equal values give false.
        return newValue < oldValue
    }

    /**
     * 检查item是否既不是app(2)，也不是32或footer(256)类型
     */
    fun isNormalItem(item: AlphabeticalItem): Boolean = item.itemType != 2 && item.itemType != 32 && item.itemType != 256


    fun clearSearch() {
        // Results are cleared first, so buildSearchData publishes an empty searchItems before
        // search mode is switched off.
        searchResults.clear()
        buildSearchData()
        searchMode = false
    }

    // 获取标题对应的分组名，并缓存结果
    private fun getSectionName(sequence: CharSequence): String {
        var sectionName = sectionNameCache[sequence]
        // A null formatter result is stored but still treated as a miss, so it is recomputed on
        // every call and returned as "".
        if (sectionName == null) {
            sectionName = FolderNameFormatter.toSectionName(sequence.toString())
            Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, sectionname is $sectionName, title is $sequence")
            sectionNameCache[sequence] = sectionName
        }
        return if (sectionName == null) {
            ""
        } else sectionName
    }

    private fun computeSectionWeights(list: List<Section>) {
        synchronized(list) {
            // With 4 sections whose first items are all app items, the weights become 0, 0.25, 0.5
            // and 0.75.
            val sectionWeight = 1.0f / list.size
            var currentWeight = 0.0f
            val size = list.size
            var i = 0
            while (i < size) {
                val firstItem = list[i].firstItem
                // Sections whose first item is of a type other than 2, 32 or 256 get weight 0 and
                // do not advance the running weight; a null first item does advance it.
                if (firstItem != null && isNormalItem(firstItem)) {
                    list[i].weight = 0.0f
                } else {
                    list[i].weight = currentWeight
                    currentWeight += sectionWeight
                }
                i++
            }
        }
    }

    fun safeSubstring(text: String, start: Int, end: Int): String {
        return try {
            // Out-of-range input yields "" instead of throwing, e.g. start -5 for an 8-character
            // URL.
            if (TextUtils.isEmpty(text) || start < 0 || end > text.length || end < start) {
                ""
            } else text.substring(start, end)
        } catch (e: Exception) {
            ""
        }
    }

    // 按比较器排序后替换全部应用
    @Synchronized
    fun sortApps(apps: MutableList<AppResource2>) {
        Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, app size is " + apps.size)
        val size = apps.size
        for (index in 0 until size) {
            Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, position is " + index + ", app is " + apps.getOrNull(index))
        }
        // Sorts the caller's list in place, then copies it into allApps; this lock is on the
        // object, while updateAppResource locks allApps.
        Collections.sort(apps, pendingUpdates.appComparator)
        allApps.clear()
        allApps.addAll(apps)
    }

    fun applySearchResults(filter: List<AppResource2>) {
        Logger.i("MODULE_SEARCH_TAG","AlphabeticalAppsList, search result size is " + filter.size)
        searchMode = true
        // A copy, so later changes to the caller's list do not alter searchResults.
        searchResults = filter.toMutableList()
        buildSearchData()
    }

    /**
     * 更新资源
     *
     */
    fun updateAppResource(appResource: AppResource2) {
        synchronized(allApps) {
            val findAppResource = allApps.find{ it.isSameAs(appResource) }
            val position: Int
            if (findAppResource != null) {
                // When isAppResourceNewer holds, the incoming resource takes the stored one's icon
                // URL as its description before replacing it.
                if (isAppResourceNewer(appResource, findAppResource)) {
                    appResource.setDescription(findAppResource.getIconUrl()!!)
                }
                position = allApps.indexOf(findAppResource)
            } else {
                position = -1
            }
            Logger.i("MODULE_SEARCH_TAG","AlphabeticalAppsList, detail data position is $position, appName ${appResource.appName()}appIconHashKey ${appResource.getIconUrl()}")
            if (position != -1 && position >= 0 && position < allApps.size) {
                allApps[position] = appResource
            }
        }
    }

    // 按分组生成全部应用的列表项
    fun buildSectionedData() {
        val items = ArrayList<AlphabeticalItem>()
        val headers = ArrayList<Section>()
        Logger.i("MODULE_SEARCH_TAG","AlphabeticalAppsList, AllData size is " + allApps.size)
        sectionAnchors.clear()

        // With no apps, only the anchors are cleared; sectionedItems and sectionHeaders keep their
        // previous contents.
        if (allApps.isNotEmpty()) {
            // With section names A, A, B, this builds a footer with count 0, three app items and a
            // footer with footerIndex, plus two sections.
            items.add(AlphabeticalItem.factory.createFooterItem(0))
            val appCount = allApps.size
            var currentSection: SectionAnchor? = null
            var lastSectionName: String? = null
            var section: Section? = null
            for (index in 0 until appCount) {
                val app = allApps.getOrNull(index)
                val sectionName = getSectionName(app?.appName() ?: "")
                // A new section starts whenever the name differs from the previous app's, so equal
                // names that are not adjacent give separate sections.
                if (currentSection == null || sectionName != lastSectionName) {
                    currentSection = SectionAnchor()
                    section = Section(sectionName)
                    sectionAnchors.add(currentSection)
                    headers.add(section)
                    lastSectionName = sectionName
                }
                // Position and adapter index are index + 1 because slot 0 holds the leading
                // footer.
                val appItem = AlphabeticalItem.factory.createAppItem(
                    index + 1,
                    currentSection,
                    sectionName,
                    allApps.getOrNull(index),
                    index + 1
                )
                // The first app of each section becomes both its anchor and the Section's
                // firstItem.
                if (currentSection?.anchorItem == null) {
                    if (currentSection != null) {
                        currentSection.anchorItem = appItem
                    }
                    section?.firstItem = appItem
                }
                items.add(appItem)
            }
            items.add(AlphabeticalItem.factory.createFooterItem(footerIndex))
            sectionedItems = items
            sectionHeaders = headers
        }

        Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, data transform end")
    }

    fun buildSearchData() {
        val items = ArrayList<AlphabeticalItem>()
        val results = searchResults.toList()
        Logger.i("MODULE_SEARCH_TAG","AlphabeticalAppsList, searchMode size is " + searchResults.size)
        // Unlike buildSectionedData, an empty result publishes an empty list.
        if (results.isNotEmpty()) {
            items.add(AlphabeticalItem.factory.createFooterItem(0))
            val size = results.size
            for (i in 0 until size) {
                val app = results.getOrNull(i)
                val sectionName = getSectionName(app?.appName() ?: "")
                // Search items carry no section anchor, and a divider comes before the trailing
                // footer.
                items.add(AlphabeticalItem.factory.createAppItem(i + 1, null, sectionName, results[i], i + 1))
            }
            items.add(AlphabeticalItem.factory.createDividerItem())
            items.add(AlphabeticalItem.factory.createFooterItem(footerIndex))
        }

        searchItems = items
        Logger.d("MODULE_SEARCH_TAG","AlphabeticalAppsList, data transform end")
    }

    /**
     * 为每一个 app 项分配 grid 里的 `row`/`column` 标签，用来方便在网格布局中定位每个app资源。
     */
    fun assignGridPositions(list: List<AlphabeticalItem>) {
        val size = list.size
        var row = -1
        var column = 0
        var currentRow = 0
        for (index in 0 until size) {
            // Every row is reset to 0, but only types 2 and 32 get a real row and column; other
            // items keep their old column.
            list[index].row = 0
            if (list[index].itemType != 2 && list[index].itemType != 32) continue
            // columnCount must be non-zero or the modulo throws; with 3 columns, five app items
            // get (0,0), (0,1), (0,2), (1,0), (1,1) and sectionCount becomes 2.
            if (currentRow % columnCount == 0) {
                row++
                column = 0
            }
            list[index].row = row
            list[index].column = column
            currentRow++
            column++
        }
        sectionCount = row + 1
    }

    fun updateGridLayout(sortedList: List<AlphabeticalItem>?, headers: List<Section>?) {
        // The guard keeps the modulo and the 1/size division from running on zero.
        if (columnCount != 0 && sortedList != null && sortedList.isNotEmpty() && headers != null && headers.isNotEmpty()) {
            assignGridPositions(sortedList)
            refreshSectionWeights(headers)
        }
    }

    fun refreshSectionWeights(list: List<Section>) {
        computeSectionWeights(list)
    }

    companion object

    class AlphabeticalItem {
        var position: Int = 0
        var itemType: Int = 0
        var row: Int = 0
        var column: Int = 0
        var appResource: AppResource2? = null
        var footerCount: Int = 0
        /**
         * Stays -1 for footer and divider items.
         */
        var adapterIndex: Int = -1
        var section: SectionAnchor? = null
        // 分组名
        lateinit var sectionName: String

        /**
         * Types set here are 2 for apps, 256 for footers and 4 for dividers; only createAppItem
         * sets sectionName, so reading it on other items throws.
         */
        companion object factory {
            fun createAppItem(
                position: Int,
                section: SectionAnchor?,
                sectionName: String,
                appResource: AppResource2?,
                adapterIndex: Int
            ): AlphabeticalItem {
                val item = AlphabeticalItem()
                item.itemType = 2
                item.position = position
                item.section = section
                item.sectionName = sectionName
                item.appResource = appResource
                item.adapterIndex = adapterIndex
                return item
            }

            fun createFooterItem(footerCount: Int): AlphabeticalItem {
                val item = AlphabeticalItem()
                item.itemType = 256
                item.footerCount = footerCount
                return item
            }

            fun createDividerItem(): AlphabeticalItem {
                val item = AlphabeticalItem()
                item.itemType = 4
                return item
            }
        }
    }

    /**
     * 用来标示section的信息
     */
    class Section(val sectionName: String) {
        var firstItem: AlphabeticalItem? = null
        /**
         * Set by computeSectionWeights, from 0 up to below 1.
         */
        var weight = 0f
    }

    /**
     * 记录分组的首个item
     */
    class SectionAnchor {
        var anchorItem: AlphabeticalItem? = null
    }

}
