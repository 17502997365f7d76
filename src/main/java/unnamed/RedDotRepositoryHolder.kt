/*
 * Passes calls through to an UnReadRedDotRepository, fetched from its provider on every call. Both
 * lateinit providers must be set before any method runs, or Kotlin throws
 * UninitializedPropertyAccessException. fetchRedDotGroups also fetches the installed-app
 * repository and hands it to the unread repository together with the other arguments.
 */
package unnamed

class RedDotRepositoryHolder {

    lateinit var installedAppResourceRepository: Provider5<LocalAppResourceRepository>

    lateinit var unReadNumberRedDotRepository: Provider5<UnReadRedDotRepository>

    /**
     * All arguments pass through unchanged; the grouping into a map keyed by string is done by the
     * repository.
     */
    suspend fun fetchRedDotGroups(
        z: Boolean, list: List<CardShelfState>, cardShelf: CardShelfState?
    ): Map<String, List<AppInfo2>> {
        // Both providers are queried again on each call instead of being cached here.
        val repository = unReadNumberRedDotRepository.get()
        val repository2 = installedAppResourceRepository.get()
        return repository.fetchRedDotGroups(z, list, cardShelf, repository2)
    }

    fun hasUnreadNumber(): Boolean {
        val repository: UnReadRedDotRepository = this.unReadNumberRedDotRepository.get()
        return repository.hasUnreadNumber()
    }

    fun hasRedDot(): Boolean {
        val repository: UnReadRedDotRepository = this.unReadNumberRedDotRepository.get()
        return repository.hasRedDot()
    }

    fun isRedDotShown(): Boolean {
        val repository: UnReadRedDotRepository = this.unReadNumberRedDotRepository.get()
        return repository.isRedDotShown()
    }

    fun setRedDotFlag(z: Boolean) {
        val repository: UnReadRedDotRepository = this.unReadNumberRedDotRepository.get()
        repository.setRedDotFlag(z)
    }

    fun setUnreadFlag(z: Boolean) {
        val repository: UnReadRedDotRepository = this.unReadNumberRedDotRepository.get()
        repository.setUnreadFlag(z)
    }

    fun setNumberFlag(z: Boolean) {
        val repository: UnReadRedDotRepository = this.unReadNumberRedDotRepository.get()
        repository.setNumberFlag(z)
    }

    companion object
}
