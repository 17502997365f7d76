/*
 * Stateless neighbour function for GraphSearch over ClassDescriptor nodes that passes each lookup
 * to ClassHierarchy.neighborsOf and is shared through INSTANCE.
 */
package unnamed;

public class TreeChildrenProvider implements GraphSearch.Neighbors<ClassDescriptor> {

    public static final TreeChildrenProvider INSTANCE = new TreeChildrenProvider();
    @Override
    public Iterable<ClassDescriptor> getNeighbors(ClassDescriptor classDescriptor) {
        return ClassHierarchy.neighborsOf(classDescriptor);
    }
}
