/*
 * Keeps an ordered list of folder app cells whose summed icon sizes are capped by maxSize.
 * initData and addApps fill the list in order until the next cell would push the running total
 * over the cap. Cells can later be flagged invalid with setCellValid, and fillCommonData replaces
 * invalid cells with candidate apps through replaceApp, which may remove following cells to make
 * room for a larger icon. getAllData, getAllApps and the filtered getters return new lists, while
 * subData returns a live view. The list itself serves as the lock, and the locks nest when a
 * replacement runs inside fillCommonData.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.LinkedList

/**
 * maxSize caps the sum of getIcon().size over all cells, not the number of cells.
 */
class FolderAppDataModel(
    val maxSize: Int,
) {

    /**
     * Cells in display order; this list is also the monitor that the synchronized blocks lock on.
     */
    private val dataList: LinkedList<CellData> = LinkedList()

    // 逻辑移除
    fun clearInvalid() {
        // Keeps only the cells whose isValid is true, in their original order.
        synchronized(dataList) {
            val removeList = dataList.filter { it.isValid }
            dataList.clear()
            dataList.addAll(removeList)
        }
    }

    fun addApps(totalSize: Int, appList: List<CellData>) {
        // totalSize is the size the caller has already used, and cells are appended only while the
        // running total stays within maxSize. The loop stops at the first cell that does not fit,
        // so any later, smaller cells are skipped. With maxSize 8, totalSize 5 and sizes 2, 2, 1,
        // only the first cell is added (total 7), because the second would make 9.
        var totalSizeVal = totalSize
        Logger.i("FolderAppDataModel complete folder app data model, size = ${appList.size} mDataList=${dataList.size}")
        if (appList.isEmpty()) {
            return
        }
        synchronized(dataList) {
            for (cellData in appList) {
                val size = cellData.app.getIcon().size
                Logger.d("FolderAppDataModel add app ${cellData.app.appName()}, size=$size; totalSize = $totalSizeVal")
                totalSizeVal += size
                if (totalSizeVal > maxSize) {
                    break
                }
                dataList.add(cellData)
            }
        }
    }

    /**
     * Walks the list and swaps each invalid cell for the next candidate in targetApps order. It
     * stops when the candidates run out, and valid cells are left alone.
     */
    private fun replaceInvalidData(targetApps: List<AppResource2>) {
        Logger.d("FolderAppDataModel", "dealCheckAndFillData targetApps.size=${targetApps.size}")
        synchronized(dataList) {
            val prepares = targetApps.toMutableList()
            var itxIndex = 0
            while (itxIndex < dataList.size) {
                val prepareAppData = dataList[itxIndex]
                if (prepareAppData.isValid) {
                    Logger.d(
                        "FolderAppDataModel",
                        "dealCheckAndFillData index=$itxIndex prepareAppData=${prepareAppData.app.appName()} isValid=${prepareAppData.isValid}"
                    )
                    itxIndex++
                    continue
                }
                Logger.d(
                    "FolderAppDataModel",
                    "dealCheckAndFillData index=$itxIndex prepareAppData=${prepareAppData.app.appName()} isValid=${prepareAppData.isValid}"
                )
                // 尝试替换失效的应用
                val targetFirstApp = prepares.firstOrNull()
                if (targetFirstApp == null) {
                    Logger.i(
                        "FolderAppDataModel",
                        "dealCheckAndFillData index=$itxIndex targetFirstApp==null"
                    )
                    break
                }
                Logger.d(
                    "FolderAppDataModel",
                    "dealCheckAndFillData replace index=$itxIndex targetFirstApp=${targetFirstApp.appName()}"
                )
                prepares.remove(targetFirstApp)
                // replaceApp may remove the following cells when the candidate's icon is larger,
                // so the list shrinks and the loop re-reads dataList.size. The inserted cell is
                // valid and is stepped over. Example: for [A size 1 valid, B size 1 invalid, C
                // size 1], candidate X of size 2 at index 1 removes B and C, giving [A, X].
                replaceApp(itxIndex, targetFirstApp)
                itxIndex++
            }
        }
    }

    fun fillCommonData(targetApps: List<AppResource2>) {
        Logger.d("FolderAppDataModel", "dealCommonFillData targetApps.size=${targetApps.size}")
        // replaceInvalidData and replaceApp lock the same list again; JVM monitors are reentrant,
        // so the nested locks do not deadlock.
        synchronized(dataList) {
            // 替换失效数据
            replaceInvalidData(targetApps)
        }
    }

    fun getItemAt(index: Int) = synchronized(dataList) { dataList.getOrNull(index) }

    /**
     * Returns the first cell whose app is equal to the given app or isSameAs it, or null if there
     * is none.
     */
    fun findCell(app: AppResource2) = synchronized(dataList) {
        dataList.firstOrNull { input ->
            (input.app == app || input.app.isSameAs(app))
        }
    }

    /**
     * Returns a copy, so callers can iterate it while the model changes.
     */
    fun getAllData(): List<CellData> = synchronized(dataList) {
        dataList.toMutableList()
    }

    fun getAllInvalidData() = synchronized(dataList) {
        buildList {
            dataList.forEach {
                // Cells whose app has no record are left out of both this list and
                // getAllValidData.
                if (it.app.getRecord() != null && !it.isValid) add(it)
            }
        }.also {
            Logger.d(TAG, "getAllInvalidData=${it.map { item -> item.app.appName() to item.app.getIntentAction() }}")
        }
    }

    fun getAllValidData() = synchronized(dataList) {
        buildList {
            dataList.forEach {
                if (it.app.getRecord() != null && it.isValid) add(it)
            }
        }.also {
            Logger.d(TAG, "getAllValidData=${it.map { item -> item.app.appName() to item.app.getIntentAction() }}")
        }
    }

    fun getTotalSize() = synchronized(dataList) {
        dataList.sumOf { it.app.getIcon().size }
    }

    /**
     * Gives -1 when the cell is null or not in the list.
     */
    fun indexOfCell(cellData: CellData?) = synchronized(dataList) { dataList.indexOf(cellData) }

    fun initData(appList: List<CellData>) {
        var totalSizeVal = 0
        Logger.i("FolderAppDataModel init folder app data model, size = ${appList.size}")
        synchronized(dataList) {
            // Clears first, then fills from a zero budget with the same stop-at-first-overflow
            // rule as addApps. An empty appList leaves the model empty.
            dataList.clear()
            if (appList.isEmpty()) {
                return
            }
            for (cellData in appList) {
                val size = cellData.app.getIcon().size
                Logger.d("FolderAppDataModel add app ${cellData.app.appName()}, size=$size; totalSize = $totalSizeVal")
                totalSizeVal += size
                if (totalSizeVal > maxSize) {
                    break
                }
                dataList.add(cellData)
            }
        }
    }

    fun isAllDataValid(): Boolean {
        Logger.d("FolderAppDataModel", "isAllDataValid mDataList.size=${dataList.size}")
        return synchronized(dataList) {
            // This counts icon size, not cells. The result is true only when the icon sizes sum
            // to at least maxSize and all cells are marked valid.
            if (dataList.isEmpty() || dataList.sumOf { it.app.getIcon().size } < maxSize) {
                return false
            }
            val isAllDataMarkValid = dataList.all {
                it.isValid
            }
            Logger.d("FolderAppDataModel", "isAllDataMarkValid=$isAllDataMarkValid")
            isAllDataMarkValid
        }
    }

    /**
     * Reads the size without locking; callers check this before they take the lock.
     */
    private fun isValidIndex(index: Int) = if (index in 0 until dataList.size) {
        true
    } else {
        Logger.d("FolderAppDataModel", "isValidIndex replace index=$index out of bounds")
        false
    }

    fun getAppIds(): List<String?> = synchronized(dataList) {
        dataList.map { it.app.getIntentAction() }
    }

    // 返回 被移除的数据
    fun replaceApp(index: Int, vararg newElements: AppResource2): List<CellData>? {
        // Only the first of newElements is used, and an out-of-range index or no element gives
        // null.
        Logger.d("FolderAppDataModel", "replace index=$index, mDataList.size=${dataList.size}")
        if (!isValidIndex(index)) {
            return null
        }
        val newApp = newElements.firstOrNull()
        return if (newApp != null) {
            Logger.i("FolderAppDataModel", "replace appName=${newApp.appName()} index=$index")
            synchronized(dataList) {
                val oldCellData = dataList.getOrNull(index)
                if (oldCellData == null) {
                    Logger.i("FolderAppDataModel", "replace app at $index, old app is null")
                    dataList[index] = CellData(newApp, true)
                    return null
                }
                val newAppSize = newApp.getIcon().size
                val oldAppSize = oldCellData.app.getIcon().size
                // A new icon no larger than the old one replaces the cell in place, and the old
                // cell is returned.
                if (newAppSize <= oldAppSize) {
                    Logger.i("FolderAppDataModel", "replace app at $index, new app size <= old app size")
                    dataList[index] = CellData(newApp, true)
                    return listOf(oldCellData)
                } else if (newAppSize > oldAppSize) {
                    Logger.i("FolderAppDataModel", "replace app at $index, new app size > old app size")
                    // 新应用需更多空间，移除多余的应用直到满足大小要求
                    var endIndex = index + 1
                    // Removes the old cell and as many following cells as needed until the freed
                    // size reaches the new size. Example: sizes [2, 1, 1, 3], index 0, new size 4:
                    // freed goes 2, 3, 4 and endIndex becomes 3. The first three cells are
                    // returned and the list becomes [new 4, 3]. If the list ends first, the new
                    // cell is still inserted and the total can exceed maxSize.
                    var freedSize = oldAppSize
                    while (freedSize < newAppSize && endIndex < dataList.size) {
                        freedSize += dataList[endIndex].app.getIcon().size
                        endIndex++
                    }
                    val removeSubList = dataList.subList(index, endIndex)
                    // 生成拷贝，防止被清掉
                    val removedData = removeSubList.toList()
                    dataList.removeAll(removedData.toSet())
                    dataList.add(index, CellData(newApp, true))
                    return removedData
                }
                return null
            }
        } else {
            Logger.i("FolderAppDataModel", "remove app at $index, newElements size = 0")
            null
        }
    }

    fun setCellValid(index: Int, isValid: Boolean) {
        Logger.d("FolderAppDataModel", "replaceAppCellDataIsValid index=$index, mDataList.size=${dataList.size}")
        if (!isValidIndex(index)) {
            return
        }
        synchronized(dataList) {
            // An out-of-range index is ignored. No cell is replaced; only its flag changes.
            dataList.getOrNull(index)?.isValid = isValid
        }
    }

    fun subData(startIndex: Int, endIndex: Int) = synchronized(dataList) {
        // Returns a view backed by the internal list, not a copy. The lock covers only its
        // creation, and out-of-range bounds throw IndexOutOfBoundsException.
        dataList.subList(startIndex, endIndex)
    }

    override fun toString(): String {
        val idsString = dataList.map {
            // Each entry pairs name-intentAction-isValid with bannerUrl-download=status_ratio; a
            // null record or extra prints as null.
            val extraString = "${it.app.getRecord()?.getBannerUrl()}-download=${it.app.getExtra()?.getStatus()}_${it.app.getExtra()?.getRatio()}"
            "${it.app.appName()}-${it.app.getIntentAction()}-${it.isValid}" to extraString
        }
        return "FolderAppDataModel(mDataList= $idsString, folderSize= $maxSize)"
    }

    fun describe(): String {
        val idsString = dataList.map {
            "${it.app.appName()},${it.app.packageName()} isValid=${it.isValid}"
        }
        return "FolderAppDataModel(mDataList= $idsString)"
    }

    fun isEmpty() = dataList.isEmpty()

    fun getAllApps(): List<AppResource2> = synchronized(dataList) {
        // Copies the app references into a new list.
        dataList.map {
            it.app
        }.toMutableList()
    }

    companion object {
        private const val TAG = "FolderAppDataModel"

        /**
         * Default model with an icon-size budget of 8.
         */
        fun create() = FolderAppDataModel(maxSize = 8)
    }
}
