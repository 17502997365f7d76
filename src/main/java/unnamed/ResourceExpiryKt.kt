package unnamed

fun LocalResInfo.isExpired(): Boolean {
    val currentMillis = System.currentTimeMillis()
    // A resource whose expireTime equals the current millisecond is not yet expired.
    return expireTime < currentMillis
}
