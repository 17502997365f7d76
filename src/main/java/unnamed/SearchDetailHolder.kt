/*
 * Exposes one shared SearchDetailHolder, created on the first getInstance call through a nested
 * object. Its searchDetailView must be set before it is read.
 */
package unnamed

class SearchDetailHolder {

    private object SingletonHolder {
        val sharedInstance = SearchDetailHolder()
    }

    companion object {
        fun getInstance(): SearchDetailHolder {
            return SingletonHolder.sharedInstance
        }
    }

    lateinit var searchDetailView: Provider5<SearchBoardController>

}
