/*
 * Hands out NetworkModule.recommendDialogRetrofitService typed as PopReportApi, creating nothing
 * itself.
 */
package unnamed

class RepositoryProvider {
    fun getRepository(): PopReportApi {
        return NetworkModule.recommendDialogRetrofitService
    }
}
