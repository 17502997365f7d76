package unnamed

/** The tp id and name (page id and name) of the page now shown, read at each use, for the card events' tp_id/tp_name. */
class TpInfo {
    val tpId: String
        get() = BoardRegistry.currentPair().first

    val tpName: String
        get() = BoardRegistry.currentPair().second
}
