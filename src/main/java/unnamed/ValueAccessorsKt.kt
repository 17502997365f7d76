package unnamed

/**

 * 获取默认 int
 *

 */
fun getDefaultInt(): Int = PropertyReader.defaultInt()

/**

 * 获取对应 key 的 Int

 *

 */
fun getIntOrDefault(key: String, default: Int, minValue: Int, maxValue: Int): Int =
    BoundedPropertyReader.readInt(key, default, minValue, maxValue)

/**

 * 获取对应 key 的 Long

 *

 */
fun getLongOrDefault(key: String, default: Long, minValue: Long, maxValue: Long): Long =
    BoundedPropertyReader.readLong(key, default, minValue, maxValue)

/**

 * 获取对应 key 的 String

 *

 */
fun getStringOrNull(key: String): String? = PropertyReader.readString(key)

/**

 * 获取对应 key 的 Boolean

 *

 */
fun getBooleanOrDefault(key: String, default: Boolean): Boolean = BoundedPropertyReader.readBoolean(key, default)
