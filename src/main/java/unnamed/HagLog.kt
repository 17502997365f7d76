package unnamed

import com.hihonor.servicecore.utils.Logger

/** The scene cards' (HAG) debug log: a format and its arguments, under one tag. */
object HagLog {
    private const val TAG = "HagLog"

    fun d(format: String, vararg args: Any?) {
        Logger.d(TAG, format, *args)
    }
}
