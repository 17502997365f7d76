/*
 * Records pairs of state holder and value in fixed-size arrays. Later, resumeAll hands each value
 * back to its holder against a given context.
 */
package unnamed

internal class ContinuationStack(
    @JvmField val context: CoroutineContextBase,
    size: Int
) {

    /**
     * Counts the filled slots. The arrays are sized by the constructor argument of the same name,
     * so at most that many pushes fit.
     */
    private var size: Int = 0

    private val values: Array<Any?> = arrayOfNulls<Any?>(size)

    private val continuations: Array<StatefulFeature<Any?>?> =
        arrayOfNulls<StatefulFeature<Any?>?>(size)

    fun push(saver: StatefulFeature<*>, value: Any?) {
        values[size] = value
        size++
        continuations[size - 1] = saver as StatefulFeature<Any?>
    }

    // Walks the stored elements in reverse order of push.
    fun resumeAll(context: CoroutineContextBase) {
        for (i in continuations.indices.reversed()) {
            continuations[i]!!.updateState(context, values[i])
        }
    }

}
