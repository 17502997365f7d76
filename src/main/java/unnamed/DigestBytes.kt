package unnamed

/** The bytes of a finished digest, as a copy that later digest updates leave alone. */
object DigestBytes {
    fun of(digest: ByteArray): ByteArray = digest.copyOf()
}
