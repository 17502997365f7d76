package unnamed

/** The magic library's search component: hands the holder one search view of its module, made on first use. */
class SearchDetailRegistry private constructor(private val module: CardDataSourceProvider) {

    private val searchDetailView by lazy { module.createDataSource() }

    fun register(holder: SearchDetailHolder) {
        holder.searchDetailView = Provider5 { searchDetailView }
    }

    companion object {
        @JvmStatic
        fun create(): SearchDetailRegistry = SearchDetailRegistry(CardDataSourceProvider())
    }
}
