/*
 * Stores a directed graph as a map from each vertex to its list of successors. Edges can be added
 * and whole reachable branches copied out. The graph can be ordered topologically or checked for
 * cycles. addEdge registers both endpoints, so every edge target is also a map key, which
 * inDegrees and topologicalSort depend on. Duplicate edges are kept as repeated list entries.
 */
package unnamed

import android.util.Log
import java.util.Stack

/**
 * 有向图类（DirectedGraph）
 * 
 * 提供有向图的数据结构和基本操作，包括添加边、添加顶点、拓扑排序、检测环等功能。
 * 使用邻接表表示有向图，支持分支创建和拓扑排序等高级功能。
 * 
 * @param T 顶点类型
 */
class DirectedGraph<T> {
    
    /** 邻接表，存储有向图的结构 */
    private val adjacency = HashMap<T, MutableList<T>>()

    /**
     * 添加边
     * 
     * 向有向图中添加一条边，连接源顶点和目标顶点。
     * 如果顶点不存在，会自动添加顶点。
     * 
     * @param src 源顶点
     * @param dest 目标顶点
     */
    fun addEdge(src: T, dest: T) {
        addVertex(src)
        addVertex(dest)
        // The list is never null here because addVertex just ran. A repeated call appends dest
        // again, and that duplicate counts toward in-degree.
        adjacency[src]?.add(dest)
    }

    /**
     * 添加顶点
     * 
     * 向有向图中添加一个顶点。如果顶点已存在，则不会重复添加。
     * 
     * @param vertex 要添加的顶点
     */
    fun addVertex(vertex: T) {
        // Returning early keeps an existing vertex's successor list intact instead of replacing it
        // with an empty one.
        if (adjacency.containsKey(vertex)) return
        adjacency[vertex] = mutableListOf()
    }

    /**
     * 创建分支
     * 
     * 从指定的根顶点开始，创建包含该顶点及其所有后继顶点的分支子图。
     * 
     * @param rootVertex 根顶点
     * @return 包含根顶点及其所有后继顶点的有向图
     */
    fun createBranch(rootVertex: T): DirectedGraph<T> {
        val directedGraph = DirectedGraph<T>()
        directedGraph.addVertex(rootVertex)
        copyArcs(directedGraph, rootVertex)
        Log.d("DirectedGraph", "branch directedGraph is $directedGraph")
        return directedGraph
    }

    /**
     * 复制弧
     * 
     * 递归地将指定顶点的所有出边复制到目标图中。
     * 
     * @param target 目标有向图
     * @param vertex 要复制弧的顶点
     */
    private fun copyArcs(target: DirectedGraph<T>, vertex: T) {
        val oldArcs = adjacency[vertex]
        if (oldArcs != null) {
            val size = oldArcs.size
            Log.d("DirectedGraph", "branchAddArc oldArcs is $oldArcs ; size is $size")
        }
        oldArcs?.forEach {
            // Checked before the vertex is added, so each successor is recursed into only once.
            // Example: for A→B and B→A, branching from A copies A→B, then B→A, and stops because A
            // is already present.
            val visited = target.adjacency.containsKey(it)
            target.addVertex(it)
            target.addEdge(vertex, it)
            if (!visited) copyArcs(target, it)
        }
    }

    /**
     * 获取顶点的入度
     * 
     * 计算每个顶点的入度（即指向该顶点的边数）。
     * 
     * @return 顶点入度的映射表
     */
    private fun inDegrees(): HashMap<T, Int> {
        val inMap = HashMap<T, Int>()
        // Every vertex starts at 0 so that sources are present in the map. Each edge occurrence
        // then adds 1 to its target.
        adjacency.keys.forEach { inMap[it] = 0 }
        adjacency.keys.forEach { node ->
            adjacency[node]?.forEach { to ->
                inMap[to]?.let { inMap[to] = it + 1 }
            }
        }
        return inMap
    }

    /**
     * 拓扑排序
     * 
     * 对有向图进行拓扑排序，返回顶点的线性顺序。
     * 如果图中存在环，则返回 null。
     * 
     * @return 拓扑排序后的顶点列表，如果存在环则返回 null
     */
    fun topologicalSort(): List<T>? {
        // Kahn's algorithm. Vertices reach 0 as their predecessors are emitted, and vertices on a
        // cycle never reach 0.
        val inMap = inDegrees()

        // A stack makes the order last-in-first-out. Example: for A→B and A→C, popping A pushes B
        // then C, giving [A, C, B]. The start order also depends on HashMap iteration.
        val aim = Stack<T>()
        inMap.forEach { (key, value) -> if (value == 0) aim.push(key) }

        val res = mutableListOf<T>()
        while (!aim.isEmpty()) {
            val now = aim.pop()
            res.add(now)
            getNeighbors(now)?.forEach { neighbor ->
                inMap[neighbor]?.let {
                    inMap[neighbor] = it - 1
                }
                inMap[neighbor]?.let {
                    if (it == 0) aim.push(neighbor)
                }
            }
        }
        // A shorter result means some vertices stayed blocked by a cycle, so null is returned. An
        // empty graph yields an empty list.
        return if (res.size == adjacency.size) res.toList() else null
    }

    /**
     * 清空图
     * 
     * 清空有向图中的所有顶点和边。
     */
    fun clear() {
        adjacency.clear()
    }

    /**
     * 获取邻居顶点
     * 
     * 获取指定顶点的所有邻居顶点（即该顶点指向的顶点）。
     * 
     * @param vertex 要获取邻居的顶点
     * @return 邻居顶点列表，如果顶点不存在则返回 null
     */
    private fun getNeighbors(vertex: T): List<T>? {
        // Returns the stored mutable list itself, not a copy.
        return adjacency[vertex]
    }

    /**
     * 检测是否无环
     * 
     * 检测有向图中是否不存在环。
     * 如果拓扑排序失败（返回 null），则说明图中存在环。
     * 
     * @return 如果图中无环返回 true，否则返回 false
     */
    fun isAcyclic(): Boolean {
        // An empty graph counts as acyclic because its sort returns an empty list.
        return topologicalSort() != null
    }
}
