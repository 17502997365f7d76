/*
 * Hands out NetworkModule's permanentRetrofitService as the PermanentCardApi repository.
 */
package unnamed

class RepositoryProvider4 {
    fun getRepository(): PermanentCardApi {
        return NetworkModule.permanentRetrofitService
    }
}
