package unnamed

/** The tp id (page id) of the page now shown, for the reports that carry a tp_id. */
class TpIdProvider {
    fun getTpId(): String = BoardRegistry.getTpIdSource().getCurrent() as String
}
