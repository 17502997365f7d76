package unnamed

/**
 * The player's buffering started (event 1012): the loading and UI layers show their pending state
 * on it, and the progress timer stops until playing resumes.
 */
class BufferStartEvent : PooledItem(1012)
