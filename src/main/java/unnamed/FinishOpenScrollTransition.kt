/*
 * Transition for the FINISH_OPEN_SCROLL event that, on every check, reports an open, tracks open
 * way "0", logs both state codes and accepts.
 */
package unnamed

//FinishOpenScrollTransition 绑定打开上滑过渡状态
class FinishOpenScrollTransition(currentStateCode: SceneStatus, nextStateCode: SceneStatus) :
    SceneTransition(
        CardAnimationEvent.FINISH_OPEN_SCROLL,
        currentStateCode,
        nextStateCode,
    ) {

    /**
     * Tracker instance fetched on first use.
     */
    val store: TrackHelper2 by lazy { TrackHelper2.getInstance() }

    /**
     * Accepts every event, so the reporting runs on each call.
     */
    override fun accepts(sceneEvent: SceneEvent): Boolean {
        CardActionHelper.reportOpenYoyo()
        store.trackOpenWay("0")
        SceneLogger.debugState(
            "FinishOpenScrollTransition "
                    + "currentStateCode=$currentStateCode nextStateCode=$nextStateCode"
        )
        return true
    }

}
