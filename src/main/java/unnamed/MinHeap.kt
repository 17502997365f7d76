/*
 * Keeps nodes in an array-backed binary min-heap, with the children of slot i at 2i+1 and 2i+2.
 * Each node stores its own slot and owning heap, so it can be removed in place. add, remove, poll
 * and peek lock the heap and then call removeAt, siftUp, siftDown and swap, which take no lock
 * themselves.
 */
package unnamed

class MinHeap<T> where T : HeapNode, T : Comparable<T> {
    var items: Array<T?>? = null

    @Volatile
    private var count = 0

    var size: Int
        get() = count
        set(value) {
            count = value
        }

    fun isEmpty(): Boolean {
        return size == 0
    }

    fun add(node: T) {
        synchronized(this) {
            node.heap = this
            val array = ensureCapacity()
            // The node goes into the first free slot, and siftUp then moves it toward the root
            // while it is smaller than its parent.
            val index = size++
            array[index] = node
            node.index = index
            siftUp(index)
        }
    }

    fun peek(): T? {
        return synchronized(this) {
            firstOrNull()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun ensureCapacity(): Array<T?> {
        var a = items
        if (a == null) {
            // The first use allocates four slots, and each later fill doubles the length, so 4
            // becomes 8 once a fifth item arrives.
            a = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = a
        } else if (size >= a.size) {
            a = a.copyOf(size * 2)
            items = a
        }
        return a
    }

    fun remove(node: T): Boolean {
        synchronized(this) {
            // A null heap means the node was already removed, because removeAt clears it.
            if (node.heap == null) return false
            removeAt(node.index)
            return true
        }
    }

    /**
     * Move the last item into this location and remove it from the end of the items array, then
     * sift as necessary to keep order.
     */
    fun removeAt(index: Int): T {
        val a = items!!
        --size
        if (index < size) {
            swap(index, size)
            // The moved item may be smaller than its new parent. For example, removing slot 4 in a
            // heap of 7 puts slot 6's item there. In that case it is swapped up and sifted from
            // the parent; otherwise it is sifted down.
            val parent: Int = (index - 1) / 2
            if (index <= 0 || a[index]!! >= a[parent]!!) {
                siftDown(index)
            } else {
                swap(index, parent)
                siftUp(parent)
            }
        }
        // After the swap, the removed node sits at the old last slot, which is cleared so the
        // array holds no stale reference.
        val result = a[size]!!
        result.heap = null
        result.index = -1
        a[size] = null
        return result
    }

    fun poll(): T? {
        synchronized(this) {
            if (size > 0) {
                return removeAt(0)
            }
        }
        return null
    }

    fun siftDown(start: Int) {
        var index = start
        var child = index * 2 + 1
        while (child < size) {
            val a = items!!
            if (child+1 < size && a[child + 1]!! < a[child]!!) {
                child++
            }
            if (a[index]!! <= a[child]!!) {
                break
            }
            swap(index, child)
            index = child
            child = index * 2 + 1
        }
    }

    fun siftUp(start: Int) {
        var index = start
        var parent = (index - 1) / 2
        while (index > 0) {
            val a = items!!
            if (a[parent]!! <= a[index]!!) {
                break
            }
            swap(index, parent)
            index = parent
            parent = (index - 1) / 2
        }
    }

    fun swap(i: Int, j: Int) {
        val a = items!!
        val atJ = a[j]!!
        val atI = a[i]!!
        a[i] = atJ
        a[j] = atI
        atJ.index = i
        atI.index = j
    }

    fun firstOrNull() : T? {
        val a = items
        if(a == null) {
            return null
        }
        return a[0]
    }

}
