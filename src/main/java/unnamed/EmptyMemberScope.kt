/*
 * Implements an AdScope in which every lookup comes back empty: empty descriptor, property and
 * function collections, plus a null classifier and null variable names. The classifier-name and
 * function-name sets are not stored. They are rebuilt on each call by filtering
 * getContributedDescriptors, so a subclass that overrides that one method also changes both sets.
 */
package unnamed

internal abstract class EmptyMemberScope : AdScope {
    override fun getClassifiers(): Set<Name> {
        // Requests classifier descriptors with a name filter that accepts every name, then keeps
        // the names of the elements that are ClassifierDescriptor; the LinkedHashSet drops
        // duplicate names and keeps them in first-seen order.
        val descriptors: Iterable<Visitable?> =
            getContributedDescriptors(KindFilter.CLASSIFIERS, Lambdas.getAlwaysTrue())
        val destination: MutableSet<Name> = LinkedHashSet<Name>()
        for (element in descriptors) {
            if (element is ClassifierDescriptor) {
                destination.add((element as ClassifierDescriptor).getName())
            }
        }
        return destination
    }

    override fun getVariableNames(): Set<Name>? {
        return null
    }

    override fun getFunctionNames(): Set<Name> {
        // Applies the same filtering to functions, keeping only ContributedFunction elements; with
        // the empty descriptor list returned below, this yields an empty set unless a subclass
        // overrides getContributedDescriptors.
        val descriptors: Iterable<Visitable?> =
            getContributedDescriptors(KindFilter.FUNCTIONS, Lambdas.getAlwaysTrue())
        val destination: MutableSet<Name> = LinkedHashSet<Name>()
        for (element in descriptors) {
            if (element is ContributedFunction) {
                destination.add((element as ContributedFunction).getName())
            }
        }
        return destination
    }

    override fun getContributedDescriptors(
        kindFilter: KindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<Visitable> {
        return emptyList<Visitable>()
    }

    override fun getProperties(name: Name, location: PayloadProvider): Collection<NamedDescriptor> {
        return emptyList<NamedDescriptor>()
    }

    override fun getFunctions(name: Name, location: PayloadProvider): Collection<ContributedFunction> {
        return emptyList<ContributedFunction>()
    }

    override fun getContributedClassifier(name: Name, location: PayloadProvider): ClassifierDescriptor? {
        return null
    }
}
