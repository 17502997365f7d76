/*
 * Builds a TypeCheckerContext from the given flags and components, filling in defaults for omitted
 * ones and always passing true as the third constructor argument.
 */
package unnamed

fun createTypeCheckerContext(isAccessToKotlinClassesMustHavePrimaryConstructorEnabled: Boolean, isStubTypesEqualToAnything: Boolean = true, typeSystemContext: TypeSystemContext = TypeSystemContextImpl, kotlinTypePreparator: TypePreparator = TypePreparator.Default, kotlinTypeRefiner: ConfigOption = ConfigOption.None) =
    TypeCheckerContext(
        isAccessToKotlinClassesMustHavePrimaryConstructorEnabled,
        isStubTypesEqualToAnything,
        true,
        typeSystemContext,
        kotlinTypePreparator,
        kotlinTypeRefiner
    )
