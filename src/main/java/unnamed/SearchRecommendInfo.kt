/*
 * Represents one search recommendation entry with value-style equality and builds an ordered
 * analytics parameter map from it. equals, hashCode and toString cover the same six properties,
 * and pageId is left out of all three.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.SearchRecallAppInfo

class SearchRecommendInfo(
    val id: String,
    val name: String,
    appName: String? = null,
    val packageName: String? = null,
    val recallType: Int?,
    val recallAppInfo: SearchRecallAppInfo?,
) {
    /**
     * appName is mutable yet part of equals and hashCode, so changing it on an instance held in a
     * hash-based collection makes that entry unfindable.
     */
    var appName: String? = appName
    var pageId: String? = "880601105"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchRecommendInfo) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (appName != other.appName) return false
        if (packageName != other.packageName) return false
        if (recallType != other.recallType) return false
        if (recallAppInfo != other.recallAppInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (recallType?.hashCode() ?: 0)
        result = 31 * result + (recallAppInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchRecommend(id=$id, name=$name, appName=$appName, packageName=$packageName, recallType=$recallType, recallAppInfo=$recallAppInfo)"
    }

    fun toAnalyticsMap(
        eventType: Int,
        tpId: String,
        tpName: String,
        spId: String,
        spName: String,
        floor: String
    ): LinkedHashMap<String, String> {
        // A LinkedHashMap keeps keys in insertion order, with the eight fixed keys first and then
        // any optional ones that are present.
        return LinkedHashMap<String, String>().apply {
            put("id", id)
            put("name", name)
            put("event_type", eventType.toString())
            put("tp_id", tpId)
            put("tp_name", tpName)
            put("sp_id", spId)
            put("sp_name", spName)
            put("floor", floor)
            // The app_name value comes from recallAppInfo rather than from the appName property,
            // and each optional key is omitted when its source is null.
            recallAppInfo?.appName?.let { put("app_name", it) }
            packageName?.let { put("package_name", it) }
            recallType?.let { put("app_scan_install", it.toString()) }
        }
    }
}
