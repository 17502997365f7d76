/*
 * Holds one menu entry's settings, with equality and hash over all four properties. Because
 * multiTitle is a var, changing it on an instance stored in a hash set or map changes its hash and
 * can make it unfindable there.
 */
package unnamed

class MenuData(
    val isMultiView: Boolean,
    val isDepend: Boolean,
    var multiTitle: String,
    val realType: Int
) {
    override fun hashCode(): Int {
        // Booleans count as 1 or 0 and each step multiplies by 31, e.g. isMultiView true and
        // isDepend false give 31 before the title hash is added.
        var result: Int = if (isMultiView) 1 else 0
        result = 31 * result + (if (isDepend) 1 else 0)
        result =  31 * result + multiTitle.hashCode()
        result =  31 * result + realType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is MenuData) return false

        if ((isMultiView != other.isMultiView)
            || (isDepend != other.isDepend)
            || (multiTitle != other.multiTitle)
            || (realType != other.realType)) return false
        return true
    }

    override fun toString(): String {
        return "MenuData(isMultiView=$isMultiView, isDepend=$isDepend, multiTitle=$multiTitle, realType=$realType)"
    }


}
