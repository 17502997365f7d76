/*
 * Wraps optional recent sport data for FlagConfig, passing 5 and whether data is missing; equality
 * and hash depend only on data, so two beans with null data are equal.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.RecentSportData

/**
 * 最近表装饰类
 *
 * @property data 最近数据
 */
class RecentSheetBean(
    val data: RecentSportData? = null,
) : FlagConfig(5, data == null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentSheetBean) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int = data?.hashCode() ?: 0

    override fun toString(): String = "RecentSheetBean(recentSportData=$data)"
}
