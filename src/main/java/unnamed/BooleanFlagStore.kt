package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * 一个用于存储和管理布尔状态的单例对象。
 */
object BooleanFlagStore {

    /**
     * 用于内部存储布尔值状态的 LiveData。
     */
    private var liveFlag = MutableLiveData<Boolean?>(false)

    /**
     * 检查标志当前是否为 true。
     *
     * @return 如果为 true 返回 true，如果为 false 或 null 返回 false。
     */
    fun isEnabled(): Boolean {
        // A null value reads as false, the same as false.
        return liveFlag.value == true
    }

    /**
     * 设置标志的值。
     *
     * @param enabled 要设置的新值。
     */
    fun setEnabled(enabled: Boolean) {
        // Setting value directly requires the main thread, because MutableLiveData throws
        // otherwise.
        liveFlag.value = enabled
    }
}
