/*
 * Holds display settings in mutable fields, but equality and hashing look only at fontScale and
 * local, so two instances that differ only in uiMode, densityDpi or isDarkSaveMode compare equal.
 */
package unnamed

class BoardConfig(
    var fontScale: Float = 0f,
    var local: String? = null,
    var uiMode: Int = 0,
    var densityDpi: Int = 0,
    var isDarkSaveMode: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BoardConfig
        if (fontScale != other.fontScale) return false
        if (local != other.local) return false
        return true
    }

    override fun hashCode(): Int {
        // Built from the same two fields as equals, so equal objects hash alike; a null local adds
        // 0.
        var result = fontScale.hashCode()
        result = 31 * result + (local?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HonorBoardConfig(fontScale=$fontScale, local=$local, uiMode=$uiMode, densityDpi=$densityDpi, isDarkSaveMode=$isDarkSaveMode)"
    }
}
