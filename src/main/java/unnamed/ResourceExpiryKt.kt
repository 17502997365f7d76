package unnamed

fun LocalResInfo.isExpired(): Boolean {
    val currentMillis = System.currentTimeMillis()
    // A resource whose expires equals the current millisecond is not yet expired.
    return expires < currentMillis
}
