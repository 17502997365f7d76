package unnamed

/**
 * Where PageSlideAnimUtil2 reads the page animation level and type from (PageSlideAnimUtil, which
 * works them out from the launcher's meta data).
 */
interface AnimConfigSource {
    fun getSupportAnimLevel(): Int

    fun getSupportAnimType(): Int
}
