/*
 * Stops when the user key isn't ready; otherwise fetches data, then checks the card.
 */
package unnamed

suspend fun initCardCoroutine(isYesterdayHasData: Boolean) {
    val userKeyPrepared = initUserKeyStatic()
    if (!userKeyPrepared) {
        return
    }
    fetchDataStatic(isYesterdayHasData)
    checkCardStatic(isYesterdayHasData)
}
