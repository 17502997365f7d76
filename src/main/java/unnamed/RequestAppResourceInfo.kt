package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * 封装请求AppResource所需参数的数据类。
 * @property coroutineScope 请求使用的协程作用域。
 * @property requestId 请求ID。
 * @property invokeFrom 请求调用来源。
 */
class RequestAppResourceInfo(
    val coroutineScope: CoroutineScope,
    val requestId: String,
    val invokeFrom: String
) {
    /**
     * Left out of equals, hashCode and toString, so setting it never changes the object's identity
     * as a set element or map key.
     */
    var started = false

    /** A slide-in of the board, the load that also brings the hot folder's ads. */
    fun needLoadHotfolder(): Boolean = invokeFrom == "reloadAppIcon-slideIn"

    /**
     * Equal when scope, requestId and invokeFrom all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestAppResourceInfo) return false

        if (coroutineScope != other.coroutineScope) return false
        if (requestId != other.requestId) return false
        if (invokeFrom != other.invokeFrom) return false

        return true
    }

    /**
     * Uses the same three fields as equals, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = coroutineScope.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + invokeFrom.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestAppResourceInfo(coroutineScope=$coroutineScope, requestId=$requestId, invokeFrom=$invokeFrom)"
    }
}
