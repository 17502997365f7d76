/*
 * Holds three optional text lines, set directly through mutable fields, and returns each one
 * unchanged from the matching CardItem accessor.
 */
package unnamed

class LabelInfo : CardItem {

    // region Constructors and Initializers

    var firstLine: String? = null
    var secondLine: String? = null
    var thirdLine: String? = null

    // endregion

    // region Methods

    override fun thirdLineText(): String? {
        return thirdLine
    }

    override fun firstLineText(): String? {
        return firstLine
    }

    override fun secondLineText(): String? {
        return secondLine
    }

    // endregion
}
