package unnamed

/**
 * Validation method for parallelism.
 * @param parallelism parallelism
 */
internal fun checkParallelism(parallelism: Int) {
    // Zero or negative input throws IllegalArgumentException.
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}
