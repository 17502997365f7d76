package unnamed

import android.annotation.SuppressLint
import android.content.Context

/**
 * Must be assigned before the first read, or reading it throws.
 */
@SuppressLint("StaticFieldLeak")
lateinit var innerContext: Context

/** The express module reaches its context holder, [AppContextHolder], under this name too. */
typealias AppContextHolder2 = AppContextHolder
