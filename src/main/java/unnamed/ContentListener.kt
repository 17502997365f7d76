/*
 * Three callbacks, each handed a different repository type.
 */
package unnamed

interface ContentListener {
    fun onDataLoaded(response: InstallAppResourceRepositoryImpl)

    fun onError(response: RecentUsedAppRepository)

    fun onStateChanged(response: UnReadRedDotRepositoryImpl)
}
