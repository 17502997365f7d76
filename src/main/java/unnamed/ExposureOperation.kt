package unnamed

/**
 * 曝光操作类型枚举
 * @param operate 操作类型
 */
enum class ExposureOperation(var operate: String) {
    /**添加操作

     */
    ADD("add"),

    /**移除操作

     */
    REMOVE("remove");

    companion object {
        /**
         * 通过operate判断类型

         * @return ADD is add, REMOVE is remove
         */
        fun fromOperate(operate: String): ExposureOperation {
            // Unknown strings, including empty ones, fall back to ADD instead of throwing.
            return when (operate) {
                "add" -> ADD
                "remove" -> REMOVE
                else -> ADD
            }
        }
    }
}
