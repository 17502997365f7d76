/*
 * An element of a MinHeap that stores its owning heap and its position within that heap.
 */
package unnamed

public interface HeapNode {
    public var heap: MinHeap<*>?
    public var index: Int
}
