/*
 * Reports whether a builder's type is supported by matching its checked form against a freshly
 * created context in the default check mode.
 */
package unnamed

object TypeChecker {

    fun isSupportedType(type: BaseChainableCompatibilityBuilder): Boolean {
        return TypeMatcher.matches(
            CheckerContextFactory.createContext(false, true),
            toCheckedType(type),
            CheckOption.Mode.Default.value
        )
    }
}
