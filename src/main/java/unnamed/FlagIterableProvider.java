/*
 * Gives a traversal the neighbors of a node by calling NeighborLookup.neighborsOf with the
 * includeParents flag fixed at construction; nodes must be TraversalNode instances.
 */
package unnamed;

public class FlagIterableProvider implements NodeTraversal.Neighbors {

  public final boolean includeParents;

  public FlagIterableProvider(boolean z) {
    this.includeParents = z;
  }

  @Override
  public Iterable iterate(Object node) {
    return NeighborLookup.neighborsOf(this.includeParents, (TraversalNode) node);
  }
}
