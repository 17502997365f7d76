package unnamed

/**
 * Callback for time updates, with the position passed as a Long.
 */
interface TimeListener {

    /**
     * Receives a time update.
     * @param curPosition the current time
     */
    fun onTimeUpdate(curPosition: Long)

}
