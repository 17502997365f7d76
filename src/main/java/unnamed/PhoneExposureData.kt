package unnamed

/**
 * Two items are equal whenever cardType matches, whatever isAbnormal holds, so isAbnormal can
 * change while stored in a hash set.
 */
class PhoneExposureData(val cardType:String,var isAbnormal:Boolean){
    // Equality is by cardType only, so the hash uses cardType only as well
    override fun hashCode(): Int {
        return cardType.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PhoneExposureData -> false
            this.cardType != other.cardType -> false
            else ->  true
        }
    }

    override fun toString(): String {
        return "PhoneExposureData(cardType=$cardType, isAbnormal=$isAbnormal)"
    }
}
