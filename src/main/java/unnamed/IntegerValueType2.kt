/*
 * Type constructor for an integer value with no class declaration and no type parameters, which
 * cannot be written in source. Its supertypes are the list passed in, and its built-ins come from
 * the module.
 */
package unnamed

class IntegerValueType2(private val value: Long, private val module: ModuleDescriptor, supertypes: ArrayList<KotlinType>) : TypeConstructor {
    private val supertypes: ArrayList<KotlinType>

    init {
        this.supertypes = supertypes
    }

    override fun getDeclarationDescriptor(): ClassifierDescriptor? {
        return null
    }

    override fun getParameters(): List<TypeParameterDescriptor> = emptyList()

    override fun getSupertypes(): Collection<KotlinType> {
        return supertypes
    }

    override fun isDenotable(): Boolean {
        return false
    }

    override fun getBuiltIns(): KotlinBuiltIns {
        return module.getBuiltIns()
    }

    override fun toString(): String {
        return "IntegerValueType($value)"
    }

    /**
     * Refining does nothing and returns this same instance.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor {
        return this
    }
}
