package unnamed

/**
 * 代表可以再次尝试的动作
 */
fun interface Retryable {

    /**
     * 动作
     */
    fun retry()
}
