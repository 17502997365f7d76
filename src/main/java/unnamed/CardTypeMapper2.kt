/*
 * Maps card type codes to grid span sizes: "1"–"5" span 1, "6" and "8" span 2, "7" and "9" span 3,
 * and any other code returns -1.
 */
package unnamed

/*
 * @description: 定义不同卡片类型在网格中占据的跨度大小
 */
object CardTypeMapper2 {
    fun getCardSpanSize(cardType: String): Int = when (cardType) {
        "1" -> 1
        "2" -> 1
        "3" -> 1
        "4" -> 1
        "5" -> 1
        "6" -> 2
        "7" -> 3
        "8" -> 2
        "9" -> 3
        else -> -1 // 未经定义的类型
    }
}
