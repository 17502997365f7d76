/*
 * Contract that returns a nullable string map, optionally forced, and clears it.
 */
package unnamed

interface AdDataFetcher {
    @Throws(InterruptedException::class)
    fun fetchData(forceUpdate: Boolean): Map<String, String>?

    fun clear()
}
