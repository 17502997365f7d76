package unnamed

interface ThreeListsCallback {
    /**
     * Each of the three lists may be null independently of the others.
     */
    fun onResults(
        pluginTypeSet: List<ResultItem>?,
        outputSet: List<ResultItem>?,
        spokenTableSet: List<ResultItem>?
    )
}
