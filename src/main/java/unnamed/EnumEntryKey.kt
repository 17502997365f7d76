/*
 * Identifies an enum constant by its class id and its name.
 */
package unnamed

/**
 * 枚举项的key和value
 */
class EnumEntryKey(name: Name?, val value: Enum<*>) : ArgumentValue(name, null), CardDataSource {
    override fun getPrimaryContent(): ClassId? {
        var javaClass: Class<*> = value.javaClass
        // Constants with their own bodies are anonymous subclasses that are not enums themselves,
        // so the enclosing class is the enum.
        if (!javaClass.isEnum) {
            javaClass = javaClass.enclosingClass
        }
        return ClassIdResolver.getClassId(javaClass)
    }

    override fun getSecondaryContent(): Name? {
        return Name.of(value.name)
    }
}
