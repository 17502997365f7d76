/*
 * Derives card ids and service ids from FloorItem lists and computes a card's pixel width for a
 * layout style, returning -1 for any style it does not match case-sensitively.
 */
package unnamed

object CardUtils {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CardUtils
        get() = this

    fun getCardIds(list: List<FloorItem>?): Array<String> {
        if (list.isNullOrEmpty()) {
            return emptyArray()
        }
        val cardIdList = mutableListOf<String>()
        list.forEach {
            val id = it.cardId()
            // Empty ids and the text null in any letter case are dropped; order and duplicates are
            // kept.
            if (id.isNotEmpty() && !id.equals("null", true)) {
                cardIdList.add(id)
            }
        }
        return cardIdList.toTypedArray()
    }

    fun getServiceIds(list: List<FloorItem>?): List<String> {
        if (list.isNullOrEmpty()) {
            return arrayListOf()
        }
        // A HashSet removes duplicate service ids, so the returned order need not match the input.
        val set = hashSetOf<String>()
        list.forEach {
            val serviceId = it.serviceId()
            if (!serviceId.isNullOrEmpty()) {
                set.add(serviceId)
            }
        }
        return set.toList()
    }

    fun calculateCardWidth(style: String, availWidth: Int, dragMargin: Int, visibleMore: Boolean): Int {
        return when (style) {
            "L" -> {
                // For availWidth 1000 and dragMargin 20 with visibleMore: (1000 - 40) / 3 = 320 by
                // integer division, times 2.1 gives 672; without visibleMore, 1000 * 1.05 gives
                // 1050.
                val l = if (visibleMore) ((availWidth - (dragMargin shl 1)) / 3) * 2.1f else availWidth * 1.05f
                l.toInt()
            }
            "S" -> {
                // Drops one pixel when availWidth minus dragMargin is odd: 1001 and 20 give 981,
                // so 1000 is returned.
                if (((availWidth - dragMargin) and 1) == 1) {
                    availWidth - 1
                } else {
                    availWidth
                }
            }
            "XS" -> (availWidth - dragMargin) shr 1
            "M" -> {
                if (visibleMore) {
                    (availWidth - (dragMargin shl 1)) / 3
                } else {
                    (availWidth - dragMargin) shr 1
                }
            }
            else -> -1
        }
    }

}
