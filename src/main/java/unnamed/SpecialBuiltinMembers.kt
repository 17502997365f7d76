package unnamed

/**
 * Maps built-in properties to the names of their JVM getters.
 */
object SpecialBuiltinMembers {
    /**
     * Keys are property names and values are JVM getter names. Map.size and Collection.size both
     * map to "size", so getOverridesFor("size") returns [size, size], while "keySet" returns
     * [keys].
     */
    val specialMembers: Map<FqName, Name> = mapOf(
        FqNameHelpers.childOfUnsafe(BuiltinNames.FqNames.enumClass, "name") to BuiltinNames.NAME,
        FqNameHelpers.childOfUnsafe(BuiltinNames.FqNames.enumClass, "ordinal") to Name.identifier("ordinal"),
        FqNameHelpers.childOf(BuiltinNames.FqNames.collection, "size") to Name.identifier("size"),
        FqNameHelpers.childOf(BuiltinNames.FqNames.map, "size") to Name.identifier("size"),
        FqNameHelpers.childOfUnsafe(BuiltinNames.FqNames.charSequence, "length") to Name.identifier("length"),
        FqNameHelpers.childOf(BuiltinNames.FqNames.map, "keys") to Name.identifier("keySet"),
        FqNameHelpers.childOf(BuiltinNames.FqNames.map, "values") to Name.identifier("values"),
        FqNameHelpers.childOf(BuiltinNames.FqNames.map, "entries") to Name.identifier("entrySet")
    )

    /**
     * JVM getter name to the short names of the properties it belongs to
     */
    private val overridesByName: Map<Name, List<Name>> =
        specialMembers.entries.map { Pair(it.key.shortName(), it.value) }.groupBy(
            { it.second },
            { it.first }).mapValues { v -> v.value.toList() }

    /**
     * Built during object initialization. The !! throws if a key's parent class has no Java
     * counterpart in JavaToKotlinClassMap.
     */
    private val mappedClassIds: Set<FqName> = specialMembers.entries
        .mapTo(mutableSetOf()) { JavaToKotlinClassMap.mapKotlinToJava(it.key.parent().toUnsafe())!!.packageFqName.child(it.value) }

    /**
     *  Fully qualified names of the special properties
     */
    val classIds: Set<FqName> = specialMembers.keys

    /**
     *  Short names of the special properties
     */
    val specialNames: Set<Name> = classIds.map { i -> i.shortName() }.toSet()


    /**
     * Returns the short names of the properties whose JVM getter has the given name
     */
    fun getOverridesFor(name1: Name): List<Name> = overridesByName[name1] ?: emptyList()
}
