package unnamed

class CardDataSourceProvider {
    /**
     * Each call builds a new SearchLayout, and nothing is shared between calls.
     */
    fun createDataSource(): SearchLayout {
        return SearchLayout()
    }
}
