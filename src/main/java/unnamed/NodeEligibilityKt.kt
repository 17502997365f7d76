/*
 * Eligible if always accepted, or if primary-kind or matched and not nullable.
 */
package unnamed

fun AbstractTypeDescriptor.isEligible(): Boolean {
    return (ModuleDescriptorBase.isPrimaryKind(this) ||
            NodeChecker.matches(this)) && !NullabilityUtils.isNullable(this) ||
            ModuleDescriptorBase.isAlwaysAccepted(this)
}
