/*
 * Stores a directed graph as an adjacency map from each vertex to the list of its arc heads, where
 * every vertex, including sinks, is a key. addArc and addVertex build the graph, and branch copies
 * the part reachable from one vertex into a new graph. topSort orders the vertexes from computed
 * in-degrees, and isDAG uses its null result to detect a cycle.
 */
package com.hihonor.feed.utils

import com.hihonor.servicecore.utils.Logger
import java.util.Stack

public class DirectedGraph<T> {

    /**
     * Every vertex is a key, possibly with an empty list, and a duplicate arc stays as a repeated
     * list entry that counts toward in-degree.
     */
    private val arcs = mutableMapOf<T, MutableList<T>>()

    /**
     * Follows every arc reachable from arcTail, copying each arc into graph and recursing into its
     * head when that head is not yet in graph.
     */
    private fun branchAddArc(graph: DirectedGraph<T>, arcTail: T) {
        val oldArcs = arcs[arcTail]
        if (oldArcs != null) {
            Logger.d(TAG, "branchAddArc oldArcs is $oldArcs ; size is ${oldArcs.size}")
        }
        oldArcs?.forEach { newHead ->
            val visited = graph.contains(newHead)
            graph.addVertex(newHead)
            graph.addArc(arcTail, newHead)
            if (!visited) {
                branchAddArc(graph, newHead)
            }
        }
    }

    private fun geInDegreeForVertexes(): MutableMap<T, Int> {
        val degrees = mutableMapOf<T, Int>()
        arcs.keys.forEach {
            degrees[it] = 0
        }
        // Adds one to the head's count for each arc entry.
        arcs.keys.forEach {
            arcs[it]?.forEach { degrees[it]?.let { degree -> degrees[it] = degree + 1 } }
        }
        return degrees
    }

    public fun addArc(arcTail: T, arcHead: T) {
        addVertex(arcTail)
        addVertex(arcHead)
        // Never null here, because addVertex has just ensured the key exists.
        arcs[arcTail]?.add(arcHead)
    }

    public fun addVertex(vertex: T) {
        if (arcs.containsKey(vertex)) {
            return
        }
        arcs[vertex] = mutableListOf()
        Logger.d(TAG, "addVertex arcs[arcTail] is $arcs")
    }

    public fun branch(arcTail: T): DirectedGraph<T> {
        val graph = DirectedGraph<T>()
        graph.addVertex(arcTail)
        branchAddArc(graph, arcTail)
        Logger.d(TAG, "branch directedGraph is $graph")
        return graph
    }

    /** Topological order of the vertexes, or null if the graph has a cycle. */
    public fun topSort(): MutableList<T>? {
        val vertexIndegree = geInDegreeForVertexes()
        val stack = Stack<T>()

        vertexIndegree.keys.forEach {
            if (vertexIndegree[it] == 0) {
                stack.push(it)
            }
        }

        val sortedVertexes = mutableListOf<T>()

        // With a->b and b->c the degrees are a0, b1, c1: popping a drops b to 0, and popping b
        // drops c to 0, giving [a, b, c].
        while (!stack.empty()) {
            val vertex = stack.pop()
            sortedVertexes.add(vertex)
            getArcHeads(vertex)?.forEach {
                vertexIndegree[it]?.apply { vertexIndegree[it] = this - 1 }
                if (vertexIndegree[it] == 0) {
                    stack.push(it)
                }
            }
        }
        // A vertex on a cycle never reaches in-degree zero. For a->b and b->a nothing is pushed,
        // so 0 of 2 vertexes are sorted and the result is null.
        return if (sortedVertexes.size == arcs.size) {
            sortedVertexes.toMutableList()
        } else {
            null
        }
    }

    private fun getArcHeads(arcTail: T): MutableList<T>? {
        return arcs[arcTail]
    }

    public fun clear() {
        arcs.clear()
    }

    public fun contains(vertex: T): Boolean {
        return arcs.containsKey(vertex)
    }

    public fun isDAG(): Boolean {
        return topSort() != null
    }

    public override fun toString(): String {
        return "DirectedGraph(arcs=$arcs)"
    }

    public companion object {
        private const val TAG = "DirectedGraph"
    }
}
