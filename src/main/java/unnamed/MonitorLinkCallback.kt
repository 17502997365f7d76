package unnamed

interface MonitorLinkCallback {
    /**
     * Callers must invoke this from a coroutine; the count may be null.
     */
    suspend fun queryCount(): Int?
}
