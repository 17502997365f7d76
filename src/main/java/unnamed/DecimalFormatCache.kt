/*
 * Four per-thread DecimalFormat slots, empty until callers set them, and a constant-false debug
 * flag.
 */
package unnamed

import java.text.DecimalFormat

internal object DecimalFormatCache {

  // 每个线程各自持有的 DecimalFormat
  @JvmField
  val decimalFormatLocals: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }

  @JvmField
  val DEBUG: Boolean = false

  fun isDebug(): Boolean {
    return DEBUG
  }
}
