/*
 * Counter that always reports the fixed taskMode and ignores reset.
 */
package unnamed

class TaskModeHolder(val taskMode: Int) : Counter {
    override fun reset() {
        // do nothing
    }

    override fun count(): Int = taskMode
}
