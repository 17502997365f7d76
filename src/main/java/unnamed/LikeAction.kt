/*
 * Increments the item's counter, which is held as text, and reports the updated card state when
 * isFirstOutFlowVideo is set.
 */
package unnamed

class LikeAction(
    private val item: LittleVideoData,
    private val viewManager: MixVideoListViewManager
) : () -> Unit {
    
    override fun invoke() {
        // Null counts as 0, so null becomes "1"; non-numeric text makes toLong throw
        // NumberFormatException.
        item.statusText = (java.lang.String.valueOf((item.statusText?.toLong() ?: 0L) + 1L))
        
        if (item.isFirstOutFlowVideo) {
            val cardInfo = CardInfo3(
                item.infoIdJson,
                item.state == "state_like",
                item.localPath,
                item.statusText
            )
            
            val mixVideoAdapter = MixVideoListViewManager.getViewModelOwner(viewManager)?.currentList
            CardInfoReporter.report(mixVideoAdapter, cardInfo)
        }
    }
}
