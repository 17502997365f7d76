package unnamed

import android.graphics.Bitmap

/**
 * 通知徽标数据
 *
 * @property id id
 * @property title 图标标识
 * @property count 通知数量
 */
class NotificationBadgeData {
    /**
     * Only id, count, priority and extras' contents can be changed from outside; the other setters
     * are private.
     */
    var id: Int = 0
    var title: CharSequence? = null
        private set
    var count: Int = 0
    var icon: Bitmap? = null
        private set
    var label: String? = null
        private set
    var priority: Int = 0
    var extras: MutableMap<Int, Int> = HashMap()
        private set
    var color: Int? = 0
        private set
}
