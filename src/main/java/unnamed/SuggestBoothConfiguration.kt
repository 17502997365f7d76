/*
 * Holds one booth suggestion setting with value-based equality: equals and hashCode cover all four
 * properties, and toString prints them. The defaults are an empty spaceCode, weight 0, an empty
 * fixedBooths list and promoteTarget [0, 2].
 */
package unnamed

/**
 * @param spaceCode 推广位置码
 * @param weight 权重
 * @param fixedBooths 指定展位
 * @param promoteTarget 指定的推广目标类型，默认值为 0、2
 */
class SuggestBoothConfiguration(
    val spaceCode: String = "",
    val weight: Int = 0,
    val fixedBooths: MutableList<Int> = mutableListOf(),
    var promoteTarget: List<Int> = listOf(0, 2)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestBoothConfiguration) return false

        if (spaceCode != other.spaceCode) return false
        if (weight != other.weight) return false
        // Lists compare by content, so two instances whose fixedBooths are both [1, 2] are equal.
        if (fixedBooths != other.fixedBooths) return false
        if (promoteTarget != other.promoteTarget) return false

        return true
    }

    /**
     * Folds the fields in declaration order with the factor 31. Because fixedBooths is mutable and
     * promoteTarget is a var, changing either changes the hash of an instance already stored in a
     * hash-based collection.
     */
    override fun hashCode(): Int {
        var result = spaceCode.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + fixedBooths.hashCode()
        result = 31 * result + promoteTarget.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuggestBoothConfiguration(spaceCode=$spaceCode, weight=$weight, fixedBooths=$fixedBooths, promoteTarget=$promoteTarget)"
    }

}
