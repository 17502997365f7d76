/*
 * Pairs a URL with a millisecond timestamp that defaults to the creation time. equals and hashCode
 * both use the URL and the timestamp, so entries act as distinct keys in sets and maps.
 */
package unnamed

/**
 * 自定义的URL对象，包含时间戳以实现unique
 */
class UrlEntry (private val url: String, private val timestamp: Long = System.currentTimeMillis()) {

    fun getUrl(): String {
        return url
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UrlEntry) {
            return false
        }
        val urlEntry = other
        // Two entries for the same URL created in the same millisecond still compare equal.
        return url == urlEntry.url && timestamp == urlEntry.timestamp
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        // Combines the URL hash and the timestamp hash with the usual multiplier of 31, which
        // keeps hashCode consistent with equals.
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "UrlEntry(url=" + url + ", time=" + timestamp + ")"
    }
}
