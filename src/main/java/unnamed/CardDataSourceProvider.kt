package unnamed

class CardDataSourceProvider {
    /**
     * Each call builds a new SearchLayoutImpl, and nothing is shared between calls.
     */
    fun createDataSource(): SearchLayout {
        return SearchLayoutImpl()
    }
}
