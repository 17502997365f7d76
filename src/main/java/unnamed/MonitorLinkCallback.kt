package unnamed

interface MonitorLinkCallback {
    /**
     * Callers must invoke this from a coroutine; 0 shows the welcome page's result, 1 does not,
     * 2 means the query failed.
     */
    suspend fun searchWelcomeState(): Int
}
