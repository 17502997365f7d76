package unnamed

import android.content.Context

/**
 * A floor of the card shelf page ([CardShelfFloorClient]): it makes its list adapter, loads its
 * local data, refreshes from the server and follows the page's resume, pause and destroy.
 */
interface FloorClient {
    /** The page is shown again, opened from [jumpSource]. */
    fun resume(jumpSource: String)

    /** The floor's adapter, made on first call. */
    fun create(context: Context): Any

    /** Asks the server for the floor's data, unless the refresh comes from the shelf itself. */
    fun refresh(fromShelf: Boolean, onFinish: ((success: Boolean) -> Unit)?)

    fun destroy()

    /** Shows the locally stored data; [onFinish] runs when it is read. */
    fun loadLocalData(onFinish: () -> Unit)

    /** The floor's adapter, or null while none is made and no context is given. */
    fun getFloorAdapter(context: Context?): Any?

    fun pause()

    /** A new intent reached the page ([floorId] empty for the page itself); a floor keeps no selection to clear. */
    fun selectCard(floorId: String?) {}
}
