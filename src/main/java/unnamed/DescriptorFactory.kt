/*
 * A stateless singleton that implements descriptor graph neighbors entirely through inherited
 * members.
 */
package unnamed

object DescriptorFactory : DescriptorGraph.Neighbors<Descriptor> {
}
