package unnamed

/**
 * A list holder whose content (an ad) can fail to load: the page asks it again when it comes back.
 */
interface ReloadableHolder {
    fun needReload(): Boolean

    fun reload()
}
