/*
 * Adds wall-clock time between each start and the following pause into elapsedMillis.
 */
package unnamed

class ElapsedTimer {
    private var startTime = System.currentTimeMillis()
    var elapsedMillis = 0L

    fun start() {
        this.startTime = System.currentTimeMillis()
    }

    fun pause() {
        this.elapsedMillis += System.currentTimeMillis() - startTime
    }
}
