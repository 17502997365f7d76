package unnamed

/**
 * Class ids built from the names of [KotlinType.numberTypes] and three further type names.
 */
object PlatformClassIds {
    private val classIds: Set<ClassId>
    val allClassIds: Set<ClassId>
        get() = classIds

    init {
        val jdkIds: List<FqName> = KotlinType.numberTypes.map(TypeNames::fqNameOf)

        val allClasses = jdkIds + TypeNames.Names.stringName.toSafe() +
                TypeNames.Names.booleanName.toSafe() +
                TypeNames.Names.enumName.toSafe()

        // LinkedHashSet keeps insertion order (number types, then string, boolean, enum) and drops
        // duplicates.
        classIds = allClasses.mapTo(LinkedHashSet()) { ClassId.fromFqName(it) }
    }

    /**
     * Returns the same set as allClassIds.
     */
    fun getClassIdSet(): Set<ClassId> = classIds
}
