/*
 * Sends both conflict callbacks into one abstract handlePair; for override conflicts the candidate
 * from super comes first.
 */
package unnamed

/**
 * 两种冲突回调统一交给 handlePair 处理
 */
abstract class PairConflictHandler : OverrideConflictStrategy() {
    override fun onPairConflict(first: OverrideCandidate, second: OverrideCandidate) {
        handlePair(first, second)
    }

    override fun onOverrideConflict(fromSuper: OverrideCandidate, fromCurrent: OverrideCandidate) {
        handlePair(fromSuper, fromCurrent)
    }

    abstract fun handlePair(first: OverrideCandidate, second: OverrideCandidate)
}
