/*
 * Declares, on top of BaseTypeSystem, the queries and conversions needed to work over a type
 * system. They cover inspecting types, type constructors, parameters and arguments, and building
 * nullability and intersection variants. They also unwrap captured, flexible, definitely-not-null
 * and stub types. Types appear in two roles: TypeRef for any type, and EmptyMarker, which
 * asSimpleType, lowerBoundIfFlexible and upperBoundIfFlexible produce from a TypeRef. Callers
 * therefore often narrow a TypeRef before asking EmptyMarker-only questions. The interface fixes
 * only shapes and nullability, and implementations carry the meaning.
 */
package unnamed

interface TypeSystemContext : BaseTypeSystem {
    /**
     * Argument helpers that wrap a type as an argument, test for a star projection and read its
     * projection kind.
     */
    fun asTypeArgument(type: TypeRef): TypeArgument
    fun isStarProjection(argument: TypeArgument): Boolean
    fun getProjectionKind(argument: TypeArgument): ProjectionKind

    fun projectionOf(capturedType: PageCardMarker): TypeArgument
    /**
     * Returns a nullable list of nullable entries, so callers must handle both a missing list and
     * missing elements.
     */
    fun correspondingSupertypes(type: EmptyMarker, constructor: TypeCtorRef): List<EmptyMarker?>?
    fun asDefinitelyNotNullType(type: EmptyMarker): ActivityCheckContract?
    fun originalOf(type: ActivityCheckContract): EmptyMarker
    fun capturedConstructorOf(capturedType: ResultMarker): PageCardMarker
    /**
     * Index-based argument access; getArgumentOrNull is the variant whose return type admits null.
     */
    fun getListArgument(list: TypeParamRef, index: Int): TypeArgument
    fun asArgumentList(type: EmptyMarker): TypeParamRef
    fun hasRecursiveBounds(
        parameter: TypeProjection,
        selfConstructor: TypeCtorRef?
    ): Boolean

    fun getArguments(type: TypeRef): List<TypeArgument?>
    /**
     * The nullable return lets callers test whether a TypeRef has an EmptyMarker form.
     */
    fun asSimpleType(type: TypeRef): EmptyMarker?
    fun isErrorType(type: TypeRef): Boolean
    fun argumentsCount(type: TypeRef): Int
    fun getParameter(constructor: TypeCtorRef, index: Int): TypeProjection
    fun argumentListSize(list: TypeParamRef): Int
    fun isUninferredParameter(type: TypeRef): Boolean

    fun isStubType(type: EmptyMarker): Boolean
    fun originalIfDefinitelyNotNull(type: EmptyMarker): EmptyMarker
    fun isRawType(type: TypeRef): Boolean
    fun isOldCapturedType(capturedType: ResultMarker): Boolean
    fun typeConstructorOf(type: TypeRef): TypeCtorRef
    fun possibleIntegerTypes(type: EmptyMarker): Collection<TypeRef?>
    fun isProjectionNotNull(capturedType: ResultMarker): Boolean

    fun isIntersection(constructor: TypeCtorRef): Boolean
    fun isSingleClassifierType(type: EmptyMarker): Boolean
    /**
     * Returns a TypeRef with the requested nullability; withMarkedNullability is the EmptyMarker
     * counterpart.
     */
    fun withNullability(type: TypeRef, newNullability: Boolean): TypeRef
    fun isFlexibleType(type: TypeRef): Boolean

    fun isMarkedNullable(type: EmptyMarker): Boolean
    fun isPrimitiveType(type: EmptyMarker): Boolean
    fun isClassTypeConstructor(constructor: TypeCtorRef): Boolean
    fun getParameters(constructor: TypeCtorRef): List<TypeProjection?>

    fun asCapturedType(type: EmptyMarker): ResultMarker?
    fun lowerBoundOf(flexibleType: BrainDataSource): EmptyMarker

    fun parametersCount(constructor: TypeCtorRef): Int
    fun isTypeVariableType(type: TypeRef): Boolean
    fun isStubTypeForVariable(type: EmptyMarker): Boolean
    fun isNullableType(type: TypeRef): Boolean
    fun isInterface(constructor: TypeCtorRef): Boolean

    fun isClassType(type: EmptyMarker): Boolean
    fun getTypeParameterClassifier(constructor: TypeCtorRef): TypeProjection?
    fun upperBoundOf(flexibleType: BrainDataSource): EmptyMarker
    fun areEqualTypeConstructors(c1: TypeCtorRef, c2: TypeCtorRef): Boolean

    fun simpleTypeConstructor(type: EmptyMarker): TypeCtorRef
    fun getArgument(type: TypeRef, index: Int): TypeArgument
    fun captureStatusOf(capturedType: ResultMarker): DefinitelyRef
    /**
     * Combines a list of possibly null types into a single TypeRef.
     */
    fun intersectTypes(types: List<TypeRef?>): TypeRef
    fun isDynamicType(type: TypeRef): Boolean

    fun asDynamicType(flexibleType: BrainDataSource): ExtendedSceneMarker?

    fun asFlexibleType(type: TypeRef): BrainDataSource?

    fun lowerBoundIfFlexible(type: TypeRef): EmptyMarker
    fun isDefinitelyNotNullType(type: TypeRef): Boolean
    fun getArgumentOrNull(type: EmptyMarker, index: Int): TypeArgument?
    fun captureFromArguments(type: EmptyMarker, status: DefinitelyRef): EmptyMarker?
    fun withMarkedNullability(type: EmptyMarker, nullable: Boolean): EmptyMarker
    fun isCapturedType(type: TypeRef): Boolean
    fun isIntegerLiteralType(type: EmptyMarker): Boolean
    fun upperBoundIfFlexible(type: TypeRef): EmptyMarker
    fun supertypes(constructor: TypeCtorRef): Collection<TypeRef>
    fun isLocalType(constructor: TypeCtorRef): Boolean
    fun getUpperBounds(parameter: TypeProjection): List<TypeRef>
    fun isMarkedNullableType(type: TypeRef): Boolean
    fun getArgumentType(argument: TypeArgument): TypeRef
    fun isFlexibleWithDifferentConstructors(type: TypeRef): Boolean
    fun makeDefinitelyNotNullOrNotNull(type: TypeRef): TypeRef
    fun isIntegerLiteralConstructor(constructor: TypeCtorRef): Boolean
    fun getParameterVariance(parameter: TypeProjection): ProjectionKind
    /**
     * The nullable TypeRef return allows a captured type to report no lower type.
     */
    fun lowerType(capturedType: ResultMarker): TypeRef?
    fun substitutionSupertypePolicy(type: EmptyMarker): TypeCheckingContext.SupertypesPolicy
    fun typeParameterOf(constructor: TypeVariableCtor): TypeProjection?
    fun isAnonymous(constructor: TypeCtorRef): Boolean
    fun isDenotable(constructor: TypeCtorRef): Boolean
}
