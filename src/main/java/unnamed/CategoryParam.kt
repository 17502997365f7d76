/*
 * Parameters for a category load, with value equality written by hand. equals compares all six
 * fields, topTab and locInfo by their own equals, while hashCode folds the same fields with
 * multiplier 31 starting from isAuto. This keeps equal instances hashing alike. Only isRefresh and
 * topTab must be passed, and topTab may be null.
 */
package unnamed

import com.hihonor.feed.net.model.LocInfoJson

/**
 * 类目参数
 */
class CategoryParam(
    val isAuto: Boolean = false,            //是否是自动刷新
    val isRefresh: Boolean,                 //是否需要刷新类目数据
    val topTab: CategoryInfo2?,
    val isPullDown: Boolean = false,        //是否下拉
    val callPosition: String = "201",   //调用位置
    val locInfo: LocInfoJson? = null //定位信息
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryParam) return false

        if (isAuto != other.isAuto) return false
        if (isRefresh != other.isRefresh) return false
        if (topTab != other.topTab) return false
        if (isPullDown != other.isPullDown) return false
        if (callPosition != other.callPosition) return false
        if (locInfo != other.locInfo) return false

        return true
    }

    /**
     * Example: isAuto false, isRefresh true, nulls elsewhere, isPullDown false and callPosition
     * "201" (hash 49587) give 0, 1, 31, 961, 79378 and finally 2460718.
     */
    override fun hashCode(): Int {
        var result = if (isAuto) 1 else 0
        result = 31 * result + (if (isRefresh) 1 else 0)
        result = 31 * result + (topTab?.hashCode() ?: 0)
        result = 31 * result + (if (isPullDown) 1 else 0)
        result = 31 * result + callPosition.hashCode()
        result = 31 * result + (locInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CategoryParam(isAuto=$isAuto, isRefresh=$isRefresh, topTab=$topTab, isPullDown=$isPullDown, callPosition=$callPosition, locInfo=$locInfo)"
    }

}
