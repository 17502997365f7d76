/*
 * Enumerates the states of a load-more step, including its two outcomes.
 */
package unnamed

enum class LoadMoreState {
    NONE, LOADING, LOAD_MORE_FAILURE, LOAD_MORE_SUCCESS
}
