package unnamed

/** An observer of SwitchDispatcher's index: told the current index on joining and each new one. */
fun interface IndexCallback {
    fun onIndexChanged(index: Int)
}
