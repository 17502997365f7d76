package unnamed

import android.graphics.Bitmap

/**
 * Mutable holder for a card's icon, text, url, priority, flags and extras; icon, url and extras
 * can be reassigned only inside the class.
 */
class CardData {
    var icon: Bitmap? = null
        private set

    var text: CharSequence? = null

    var textRes: Int = 0
    var url: String? = null
        private set

    var priority: Int = 0

    var flags: Int = 0
    var extras: MutableMap<Int, Int> = HashMap()
        private set
}
