/*
 * Shows a cached questionnaire view inside a feed list item. bindStreamItem stores the tab id,
 * looks up that tab's QuestionnaireData in the CemSdkHelper cache, detaches the entry's view from
 * any earlier parent, wraps it in a new FrameLayout pinned to the top of the root, and inserts it
 * first after trimming other children. If the cache holds no view, a tracking event is sent
 * instead. onDataReset reads the same cache with the stored tab id to apply force-dark to the
 * questionnaire web view, so it relies on an earlier bind.
 */
package unnamed

import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.servicecore.utils.Logger

class QuestionnaireViewHolder(private val mBinding: ItemQuestionnaireBinding, private val callback: DebouncedClickListener?) :
    NormalViewHolder<ItemQuestionnaireBinding>(mBinding, callback) {

    /**
     * Set on each bind; before any bind it is null, and onDataReset then looks up the cache with a
     * null key.
     */
    private var tabId: String? = null

    override fun onDataReset() {
        super.onDataReset()
        Logger.d("questionnaire survey onViewAttachedToWindow")
        val questionnaireData =
            CemSdkHelper.instance.questionnaireCache[tabId]
                    as QuestionnaireData?
        FeedWebViewManager.applyForceDark(questionnaireData?.questionnaireEntry?.getView()?.getQuestionnaireWebView())
    }

    override fun bindStreamItem(
        position: Int,
        item: InfoStream,
        singleStream: Pair<String, String>?,
        channelInfo: TopTab?,
        fromResource: FromResource?,
        sameSide: Boolean
    ) {
        tabId = channelInfo?.getTopTabId()
        val questionnaireData  =
            CemSdkHelper.instance.questionnaireCache[tabId]
                    as QuestionnaireData?
        val questionnaireEntry = questionnaireData?.questionnaireEntry
        val questionnaireInfo = questionnaireData?.questionnaireInfo
        val view = questionnaireEntry?.getView()
        Log.i(
            "questionnaire survey",
            "viewHolder tabId:$tabId,questionnaireEntry: $questionnaireEntry, view: $view"
        )
        Log.i("questionnaire survey", "viewHolder questionnaire: $questionnaireInfo")

        if (view != null) {
            Logger.d("questionnaire survey questionnaire view has data , add view into viewHolder")
            (view.parent ?: mBinding.root)?.also {
                (it as? ViewGroup)?.removeView(view)
            }
            // The view was detached just above because Android throws when a view that still has a
            // parent is added elsewhere; each bind gives it a fresh container.
            val container = FrameLayout(mBinding.root.context)
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            container.layoutParams = layoutParams
            container.addView(view)
            (mBinding.root as ViewGroup).apply {
                removeExtraChildViews(this)
                // Index 0 keeps the questionnaire ahead of any child left after the trim.
                addView(container, 0)
            }
            // Clears the item when the questionnaire could not be shown
            view.post {
                // show is attempted only when the view is not yet visible once the posted layout
                // pass runs.
                if (!view.isShown()) {
                    val result = questionnaireEntry?.show()
                    if (result != ShowResult.SUCCESS) {
                        (mBinding.root as? ViewGroup)?.removeAllViews()
                        Logger.i("questionnaire survey view show result: $result")
                    }
                }
            }
        } else {
            Logger.d("questionnaire survey questionnaire view has no data , can not add view into viewHolder")
            // Event type 12 with error code 1003 records the missing view; null ids become the
            // string "null" through toString.
            TrackEventManager.instance.trackQuestionnaire(
                topId = tabId,
                topName = channelInfo?.getTopTabName(),
                questionnaireId = (questionnaireInfo?.questionnaireId).toString(),
                surveyId = (questionnaireInfo?.surveyId).toString(),
                eventType = "12",
                errorCode = "1003"
            )
        }
    }

    // Removes childCount - 1 children, by ascending index
    fun removeExtraChildViews(rootView: ViewGroup?) {
        // A null root counts as zero children, so nothing is removed.
        val slotCount = rootView?.childCount ?: 0
        if (slotCount > 1) {
            val lastIndex = slotCount - 1
            for (index in 0 until lastIndex) {
                rootView?.removeViewAt(index)
            }
        }
    }

}
