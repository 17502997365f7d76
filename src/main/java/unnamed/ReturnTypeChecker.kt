/*
 * Checks whether a function returns one particular built-in type. Each singleton subclass supplies
 * a type name for the message and a mapper that takes that type from the function's module
 * descriptor. isHidden compares the declared return type against the mapped type.
 */
package unnamed

/**
 * 方法返回值类型检查
 */
sealed class ReturnTypeChecker(
    @JvmField val typeName: String,
    @JvmField val typeMapper: (ModuleDescriptorBase) -> AbstractTypeDescriptor,
) : DescriptionProvider {

    @JvmField
    val expectedMessage: String = "must return $typeName"

    override val description: String
        get() = expectedMessage

    override fun getFilteredDescription(functionDescriptor: FunctionDescriptor): String? {
        return super.getFilteredDescription(functionDescriptor)
    }

    // true when the function's return type equals the expected built-in type
    override fun isHidden(functionDescriptor: FunctionDescriptor): Boolean {
        // The mapper runs on every call, so the expected type comes from the function's own
        // module.
        return functionDescriptor.returnType == typeMapper(getModuleDescriptorBase(functionDescriptor))
    }

    object BooleanChecker : ReturnTypeChecker(
        typeName = "Boolean",
        typeMapper = { it.getBooleanType() },
    )

    object IntChecker : ReturnTypeChecker(
        typeName = "Int",
        typeMapper = { it.getIntType() },
    )

    object UnitChecker : ReturnTypeChecker(
        typeName = "Unit",
        typeMapper = { it.getUnitType() },
    )
}
