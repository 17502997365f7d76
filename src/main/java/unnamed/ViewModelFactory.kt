/*
 * Returns a new DownloadAppRepositoryImpl on each call, typed as DownloadAppRepositoryApi.
 */
package unnamed

class ViewModelFactory {

    fun createViewModel(): DownloadAppRepositoryApi {
        return DownloadAppRepositoryImpl()
    }

}
