package unnamed

/** Told by CardStateProvider.updateCards to rebuild the multi-scene cards from the new data. */
fun interface CardUpdateCallback {
    fun onUpdate()
}
