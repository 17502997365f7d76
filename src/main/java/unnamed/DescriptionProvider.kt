package unnamed

/**
 * 提供描述，并按函数决定是否返回该描述。
 */
interface DescriptionProvider {
    val description: String
    // 检查是否应该隐藏该函数的描述
    fun isHidden(function: FunctionDescriptor): Boolean
    // returns this function's description, or null if the description should be hidden.
    /**
     * 返回此函数的描述，如果描述应该隐藏，则返回null。
     */
    fun getFilteredDescription(functionDescriptor: FunctionDescriptor): String? =
        if (isHidden(functionDescriptor))
            null
        else
            description
}
