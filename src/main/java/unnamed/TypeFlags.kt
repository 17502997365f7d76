/*
 * An immutable bundle of type flags that can link to other instances for when the type is seen
 * under out, in or invariant variance. inType and invariantType fall back to outType when not
 * given. projectedType follows these links, and the companion holds shared presets that link to
 * DEFAULT or ALT_DEFAULT.
 */
package unnamed

class TypeFlags(
    val nullable: Boolean = true,
    val definitelyNotNull: Boolean = true,
    val projected: Boolean = false,
    val raw: Boolean = false,
    val starProjected: Boolean = false,
    val outType: TypeFlags? = null,
    val abbreviated: Boolean = true,
    private val inType: TypeFlags? = outType,
    private val invariantType: TypeFlags? = outType,
    val flexible: Boolean = false
) {

    fun projectedType(effectiveVariance: Variance, keepProjected: Boolean): TypeFlags {
        val flags: TypeFlags?
        val VARIANCE =
            projected && keepProjected
        // A projected instance asked to keep its projection returns itself, whatever the variance.
        if ((VARIANCE)) return this
        when (effectiveVariance) {
            Variance.IN_VARIANCE -> {
                flags = this.inType
            }

            Variance.INVARIANT -> {
                flags = this.invariantType
            }

            else -> {
                flags = this.outType
            }
        }
        // Example: CHILD_DEFAULT under INVARIANT finds invariantType, which defaulted to outType,
        // so DEFAULT is returned. DEFAULT links nowhere and returns itself.
        return (if (flags == null) this else flags)
    }


    /**
     * inType and invariantType are passed explicitly so the copy keeps them rather than
     * re-defaulting them to outType.
     */
    fun makeDefinitelyNotNull(): TypeFlags = TypeFlags(
        nullable,
        true,
        this.projected,
        this.raw,
        this.starProjected,
        this.outType,
        this.abbreviated,
        this.inType,
        this.invariantType,
        this.flexible
    )

    /**
     * Presets that reference DEFAULT and ALT_DEFAULT must stay declared after them, because the
     * companion initialises its fields in order.
     */
    companion object {
        @JvmField
        val DEFAULT: TypeFlags = TypeFlags()
        @JvmField
        val ALT_DEFAULT: TypeFlags = TypeFlags(flexible = true)
        @JvmField
        val SECOND_FLAG_DEFAULT: TypeFlags =
            TypeFlags(nullable = true, definitelyNotNull = true)
        @JvmField
        val CHILD_DEFAULT: TypeFlags = TypeFlags(nullable = false, definitelyNotNull = false, outType = DEFAULT)
        @JvmField
        val CHILD_ALT: TypeFlags =
            TypeFlags(nullable = false, definitelyNotNull = false, outType = ALT_DEFAULT, flexible = true)
        @JvmField
        val CHILD_SECOND_FLAG: TypeFlags = TypeFlags(nullable = false, outType = DEFAULT)
        @JvmField
        val CHILD_FIFTH_FLAG: TypeFlags = TypeFlags(raw = true, outType = DEFAULT)
        @JvmField
        val CHILD_FOURTH_FLAG: TypeFlags = TypeFlags(raw = true, outType = DEFAULT, abbreviated = false)
        @JvmField
        val CHILD_THIRD_FLAG: TypeFlags =
            TypeFlags(nullable = false, definitelyNotNull = false, projected = true, outType = DEFAULT)
    }
}
