package unnamed

interface MediaEventListener {

    fun onStart()

    fun onPause() {}

    fun onComplete()

    fun onProgress(current: Long, total: Long)

    fun onError(error: VideoItem?)

    fun onTitle(title: String?)

    fun onSeek(position: Long)

    fun onCount(count: Int?)

    /** The layer's open and close; the list adapters' listeners hook them, the default does nothing. */
    fun onOpen() {}

    fun onClose() {}

    object Defaults {
        // Takes the listener and does nothing with it.
        fun noOp(listener: MediaEventListener) {

        }
    }
}
