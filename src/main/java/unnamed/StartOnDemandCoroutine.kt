/*
 * Builds a job created inactive whose block is wrapped up front. The block only begins running,
 * cancellably, when onStart is called.
 */
package unnamed

class StartOnDemandCoroutine(parentContext: CoroutineContextBase, block: suspend CoroutineScope.() -> UnitObject) :
        ParentContextJob(parentContext, active = false) {

        val coroutine = block.createCoroutineUnintercepted(this, this)

        override fun onStart() {
            coroutine.startCoroutineCancellable(this)
    }
}
