package unnamed

/**
 * 用于获取 Object 类型结果的辅助类。
 *
 */
internal class ObjectResult : hla<Any>()
