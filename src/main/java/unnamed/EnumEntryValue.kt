/*
 * Holds a constant that names one enum entry by its class id and entry name, and works out its
 * type against a module.
 */
package unnamed

class EnumEntryValue(
    private val enumClassId: ClassId,
    val enumEntryName: Name,
) : TypedValue4<Pair<ClassId, Name>>(enumClassId to enumEntryName) {
    /**
     * Looks the class up in the module; if it is missing or is not an enum, it falls back to
     * ConstantFactory.create with ERROR_ENUM_TYPE, the class id and the entry name.
     */
    override fun computeType(module: ClassDescriptorLike): AbstractTypeDescriptor {
        return ClassResolver.findClass(module, enumClassId)
            ?.takeIf(DescriptorUtils::isEnumClass)
            ?.defaultType
            ?: ConstantFactory.create(
                ConstantErrorKind.ERROR_ENUM_TYPE,
                enumClassId.toString(),
                enumEntryName.toString()
            )
    }

    override fun toString(): String = "${enumClassId.asString()}.${enumEntryName}"
}
