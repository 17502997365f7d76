/*
 * Runs a doubly linked chain of strategies over one shared input. process runs each step, records
 * it in the input when the input is a CacheRegistry, and passes the same input to next. A step can
 * be skipped, which still records it, or it can stop the walk through isInterrupt. After the tail,
 * the walk goes back along last to the node marked as head, clears that mark and runs once more,
 * so a marked chain runs at most twice per call.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

abstract class AppStrategyChain<Constructor : StrategyConstructor, Params, Result>(
    open val constructor: Constructor,
    private var isHead: Boolean = false,
) : StrategyResultProvider<Result> {
    var last: AppStrategyChain<*, Params, *>? = null
    var next: AppStrategyChain<*, Params, *>? = null

    /**
     * Links the strategy after the current tail rather than after this node, and returns this, so
     * a.addNext(b).addNext(c) gives a → b → c.
     */
    fun addNext(strategy: AppStrategyChain<*, Params, *>): AppStrategyChain<Constructor, Params, *> {
        this.findLast().apply {
            this.next = strategy
            strategy.last = this
        }
        return this
    }

    /**
     * @param router 路由
     * @param o 最终的数据结构体
     */
    open fun handleAppStrategyMap(router: String, o: Params) {
        if (o is CacheRegistry) {
            // A blank router such as "  " falls back to the class simple name as the key, so every
            // processed step is registered under some key.
            if (router.isNotEmpty() && !router.isBlank()) {
                o.entries[router] = this
            } else {
                o.entries[this::class.java.simpleName] = this
            }
        }
    }

    /**
     * 是否跳过该策略
     *
     * @param input 最终的数据结构体
     */
    open fun isSkipStrategy(input: Params): Boolean = false

    open fun getStrategyResult(strategy: String?): Result? = null

    /**
     * 处理数据
     * @param input 最终的数据结构体
     * @param nextStrategy 下一个策略
     */
    abstract suspend fun handleAppResource(input: Params, nextStrategy: AppStrategyChain<*, Params, *>?)

    abstract fun tag(): String

    open fun isInterrupt(input: Params): Boolean = false

    suspend fun process(input: Params) {
        if (this.isSkipStrategy(input)) {
            Logger.i("${tag()} process skipped. router: ${constructor.text}")
            handleAppStrategyMap(constructor.text, input)
            next?.process(input)
            return
        }
        Logger.d("${tag()} handleAppResource start. router: ${constructor.text}")
        this.handleAppResource(input, next)
        Logger.d("${tag()} handleAppResource end. router: ${constructor.text}")
        handleAppStrategyMap(constructor.text, input)
        if (this.isInterrupt(input)) {
            Logger.i("${tag()} process interrupted.")
            return
        }
        // 链尾时回到链头重新执行一次
        next?.process(input) ?: this.findHead(this)?.apply {
            this.isHead = false
            process(input)
        }
    }

    private fun findHead(pg: AppStrategyChain<*, Params, *>): AppStrategyChain<*, Params, *>? {
        var p: AppStrategyChain<*, Params, *>? = pg
        while (true) {
            // Walks back through last; reaching null before a node marked as head returns null,
            // which ends the repeat.
            if (p?.isHead != true) {
                p = (p ?: break).last
            } else {
                return p
            }
        }
        return p
    }

    private fun findLast(): AppStrategyChain<*, Params, *> {
        var h = next
        var p: AppStrategyChain<*, Params, *> = this
        while (true) {
            if (h != null) {
                p = h
                h = h.next
            } else {
                return p
            }
        }
    }
}
