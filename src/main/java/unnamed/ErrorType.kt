package unnamed

/**
 * 错误类型定义
 */
enum class ErrorType(val code: Int, val des: String) {
    // 未连接
    NET_ERROR(1, "disconnected"),

    // 接口错误
    INTERFACE_ERROR(-999, "service interface error")
}
