package unnamed

/** The main thread for the mine page's view work, under the name its callers use: MainThreadHelper does the work. */
object ThreadExecutor {
    fun postToMain(block: () -> Unit) = MainThreadHelper.post(block)

    fun runOnMain(block: () -> Unit) = MainThreadHelper.runOnMain(block)
}
