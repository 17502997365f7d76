/*
 * Provides equality and hash helpers for two card types, comparing cardKey, size, type and package
 * name plus either the download URL for RpkRenderInfo or the class name. Each hash mixes exactly
 * the fields its matching comparison checks, so cards judged the same also hash alike.
 */
package unnamed

object CardInfoUtils {
    /**
     * 比较两个卡片信息是否相同
     * @return true:两个卡片信息相同
     */
    @JvmStatic
    fun isSameCardInfo(a: CardInfo4?, b: CardInfo4?): Boolean {
        if (a === b) return true
        if (a?.cardKey != b?.cardKey) return false
        if (a?.size() != b?.size()) return false
        if (a?.type() != b?.type()) return false
        if (a?.packageName() != b?.packageName()) return false
        // The URL takes part only when a side is an RpkRenderInfo; if one side is and the other is
        // not, its URL is compared against null.
        if ((a as? RpkRenderInfo)?.rpkDownloadUrl() != (b as? RpkRenderInfo)?.rpkDownloadUrl()) return false
        return true
    }

    @JvmStatic
    fun hashCardInfo(value: CardInfo4?): Int {
        if (value == null) return 0
        var result = value.cardKey.hashCode()
        // Each field is folded in as 31 * result + hash, and a null package name or URL
        // contributes 0.
        result = 31 * result + value.size().hashCode()
        result = 31 * result + value.type().hashCode()
        result = 31 * result + (value.packageName()?.hashCode() ?: 0)
        result = 31 * result + ((value as? RpkRenderInfo)?.rpkDownloadUrl()?.hashCode() ?: 0)
        return result
    }

    @JvmStatic
    fun isSameCard(oldItem: ClassNameProvider?, newItem: ClassNameProvider?): Boolean {
        if (oldItem === newItem) return true

        return oldItem?.cardKey == newItem?.cardKey &&
                oldItem?.size() == newItem?.size() &&
                oldItem?.type() == newItem?.type() &&
                oldItem?.packageName() == newItem?.packageName() &&
                oldItem?.className() == newItem?.className()
    }

    @JvmStatic
    fun hashCardInfo(cardInfo: ClassNameProvider?): Int {
        if (cardInfo == null) return 0
        var result = cardInfo.cardKey.hashCode()
        result = 31 * result + cardInfo.size().hashCode()
        result = 31 * result + cardInfo.type().hashCode()
        result = 31 * result + (cardInfo.packageName()?.hashCode() ?: 0)
        result = 31 * result + cardInfo.className().hashCode()
        return result
    }
}
