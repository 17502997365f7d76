/*
 * Holds an ad space whose equality and hash cover all three fields, the private spaceName
 * included, so two infos with the same codes but different names are unequal; a null name hashes
 * as 0.
 */
package unnamed

/**
 * 广告位信息
 */
class HosAdSpaceInfo(val areaCode: String, val spaceCode: String, private val spaceName: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that: HosAdSpaceInfo = other as HosAdSpaceInfo
        return if (areaCode != that.areaCode) false else if (spaceCode != that.spaceCode) false else spaceName == that.spaceName
    }

    override fun hashCode(): Int {
        var result = areaCode.hashCode()
        result = 31 * result + spaceCode.hashCode()
        result = 31 * result + (spaceName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HosAdSpaceInfo(areaCode=$areaCode, spaceCode=$spaceCode, spaceName=$spaceName)"
    }
}
