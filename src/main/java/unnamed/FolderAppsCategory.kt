/*
 * Describes one app folder: its id, a name taken from a resource or from custom text, and a
 * thread-safe list of apps. It derives two figures from the apps: the total of getInstallTime,
 * cached once it is non-zero, and the average launch count over the leading apps, which is also
 * kept for toString. Later changes to apps do not reset the cached total.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

data class FolderAppsCategory(
        val id: Int,

        // 优先使用，folderName 中判断是否返回相应的资源文件
        val folderNameResId: Int = 0,

        // 只有 folderNameResId <=0 时 ，返回自定义名字
        val customFolderName: String = "",

        var apps: CopyOnWriteArrayList<AppResource2>,

        val enabled: Boolean = false
) {

    /**
     * Stays -1 until calculateAverageWeight runs, and is read only by toString.
     */
    private var averageWeight = -1

    /** The business-app strategies' names for the folder's apps and id. */
    val appList: CopyOnWriteArrayList<AppResource2>
        get() = apps

    fun getFolderId(): Int = id

    private var allUsedTime = 0L

    val folderName: String
        get() {
            // A positive resource id wins over customFolderName.
            return if (folderNameResId > 0) {
                AppContext.getContext().getString(folderNameResId)
            } else {
                customFolderName
            }
        }

    fun computeAllUsedTime(): Long {
        // Zero also means "not computed yet", so a true total of zero is summed again on every
        // call.
        if (allUsedTime == 0L) {
            allUsedTime = apps.sumOf { it.getInstallTime() }
        }
        return allUsedTime
    }

    override fun toString(): String {
        val content = apps.map {
            "${it.appName()}_${it.packageName()}_profileId=${it.getTypeCode()}_sourceType=${it.getPriority()}"
        }
        return "folderName=${folderName} folderAverageWeight=$averageWeight allUsedTime=$allUsedTime appSize=${apps.size}, content=$content"
    }

    /**
     * 计算文件夹应用的平均使用频率
     *
     * @return 返回平均使用频率，如果计算结果无效则返回-1
     */
    fun calculateAverageWeight(): Int {
        // 获取权重应用的数量
        val weightAppNum = FolderWeightConfig.weightAppNum()
        Logger.d("FolderAppsCategory", "getAverageWeight folderName=$folderName weightAppNum=$weightAppNum")
        // 计算参与统计的应用数和总使用频率
        val (totalWidget, count) = apps.take(weightAppNum)
                .filter {
                    // Apps with no launches do not count. For example, with weightAppNum 3 and
                    // counts 10, 0, 5, 8, the take keeps 10, 0, 5 and the filter keeps 10 and 5,
                    // so 15 / 2 gives 7 by integer division.
                    it.getLaunchCount() != 0
                }
                .fold(0 to 0) { (sum, counter), app ->
                    (sum + app.getLaunchCount()) to (counter + 1)
                }
        // 计算平均使用频率，如果计数和总小部件数大于0，则计算平均值，否则返回-1
        val averageWeight = if (count > 0 && totalWidget > 0) totalWidget / count else -1
        Logger.d("FolderAppsCategory", "getAverageWeight folderName=$folderName totalWidget=$totalWidget count=$count averageWeight==$averageWeight")
        this.averageWeight = averageWeight
        return averageWeight
    }
}
