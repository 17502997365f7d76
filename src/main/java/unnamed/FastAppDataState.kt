/*
 * Tracks, as a bitmask, which checks an item failed, together with a preload state and a Boolean
 * result callback. Bits are only ever OR-ed in through addFlags and are never cleared;
 * hasBlockingFlags, isFlagsEmpty and logNoPass read them back.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

internal class FastAppDataState {

    private var flags = 0

    //数据回调
    @get:JvmName("callbackValue")
    var callback: ((Boolean) -> Unit)? = null
        /**
         * JvmName on these accessors stops them from clashing on the JVM with the explicit
         * getCallback and setCallback methods below.
         */
        @JvmName("assignCallback") private set

    //初始化状态
    var state = PreloadState.INIT

    companion object {
        const val FLAGS_FREQ = 1
        const val FLAGS_FEEDBACK = 2
        const val FLAGS_BASE_FILTER = 4
        const val FLAGS_IMAGE_LOAD_FAILED = 8
    }

    fun getCallback(): ((Boolean) -> Unit)? {
        return callback
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    @Synchronized
    fun addFlags(newFlags: Int) {
        flags = flags or newFlags
    }

    /**
     * The image-load bit does not block: flags 8 gives false here, while flags 9 gives true.
     */
    fun hasBlockingFlags(): Boolean {
        return (flags and (FLAGS_FREQ or FLAGS_FEEDBACK or FLAGS_BASE_FILTER)) != 0
    }

    fun isFlagsEmpty(): Boolean {
        return flags == 0
    }

    /**
     * Each logged pass value is true when its bit is clear.
     */
    fun logNoPass(channel: String, simpleName: String?) {
        Logger.d(
            "FastAppDataState",
            "NO PASS preName(%s) is %s, passFreqFlag = %s, passFeedbackFlag = %s, passBaseFilter = %s, passImageLoad = %s",
            channel, simpleName, flags and FLAGS_FREQ == 0,
            flags and FLAGS_FEEDBACK == 0, flags and FLAGS_BASE_FILTER == 0,
            flags and FLAGS_IMAGE_LOAD_FAILED == 0
        )
    }
}
