/*
 * Keeps a video's seek bar in step with controller events and turns user drags on that bar into
 * pause and seek calls on the controller. The caller supplies the seek bar and the interaction
 * layout. createView looks up the author, title, like, share and logo views in that layout,
 * installs the seek listener and returns an empty placeholder View. The interaction views are
 * hidden while the user drags and shown again when the drag ends. The progress field links the
 * drag callback, which sets it to the seek target, and the event listener, which uses it as a
 * threshold.
 */
package unnamed

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.feed.R
import com.hihonor.feed.ttplay.view.MixMediaSeekBar
import com.hihonor.feed.widget.HwExpandableTextView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView

class VideoProgressBarLayer(mSeekBar:MixMediaSeekBar,interactLayout:ConstraintLayout) : VideoLayer(){

    private val seekBar:MixMediaSeekBar = mSeekBar
    private val interactLayout:ConstraintLayout = interactLayout

    /**
     * Set to the position of the last completed drag; playback updates at or below it are dropped,
     * and the first update above it resets it to 0.
     */
    public var progress:Int = 0
    /**
     * True from event 1015 until event 1008; while true, 1010 progress events are skipped.
     */
    private var seeking:Boolean = false
    /**
     * Each completed drag appends its final position here, in order.
     */
    public val seekHistory = mutableListOf<Int>()

    private var authorView:HwTextView? = null
    private var titleView: HwExpandableTextView? = null
    private var likeIcon: HwImageView? = null
    private var shareIcon: HwImageView? = null
    private var likeText: HwTextView? = null
    private var shareText: HwTextView? = null
    private var authorLogo: RoundedImageView? = null

    /**
     * All seven views stay null until createView has run, so before that this method does nothing.
     */
    private fun hideInteractViews(){
        authorView?.let {
            it.setGoneOrInvisible(false)
        }
        titleView?.let {
            it.setGoneOrInvisible(false)
        }
        likeIcon?.let {
            it.setGoneOrInvisible(false)
        }
        shareIcon?.let {
            it.setGoneOrInvisible(false)
        }
        likeText?.let {
            it.setGoneOrInvisible(false)
        }
        shareText?.let {
            it.setGoneOrInvisible(false)
        }
        authorLogo?.let {
            it.setGoneOrInvisible(false)
        }

    }

    private fun showInteractViews(){
        authorView?.let {
            it.setVisible()
        }
        titleView?.let {
            it.setVisible()
        }
        likeIcon?.let {
            it.setVisible()
        }
        shareIcon?.let {
            it.setVisible()
        }
        likeText?.let {
            it.setVisible()
        }
        shareText?.let {
            it.setVisible()
        }
        authorLogo?.let {
            it.setVisible()
        }
    }

    // Negative values leave the corresponding seek bar value unchanged
    private fun updateSeekBar(currentPosition:Long,duration:Long){
        seekBar?.let {
            if(duration >= 0){
                it.duration = duration
            }
            if(currentPosition >= 0){
                it.setCurrentPosition(currentPosition)
            }
        }
    }

    private val listener = object:Listener{
        override fun onEvent(event: PooledItem) {
            // 1002/1003: show the layer and sync the seek bar with the controller
            if(event.type == 1003 || event.type == 1002){
                show()
                // A missing controller gives -1 for either value, which updateSeekBar does not
                // apply.
                val currentPosition: Long = controller?.getCurrentPlaybackTime()?.toLong() ?: -1
                val duration: Long = controller?.getDuration()?.toLong() ?: -1
                updateSeekBar(currentPosition,duration)
            }else if(event.type == 1006){
                hide()
            }else if(event.type == 1010){
                // Progress updates are ignored while the user is seeking
                if(event is IntIndexEvent && !seeking){
                    val intEvent = event?.castTo(IntIndexEvent::class.java)
                    // A missing index falls back to 0.
                    val tempProgress:Long = intEvent?.getIndex()?.toLong() ?: 0L
                    // Example: after a drag to 5000, progress is 5000. An update of 4800 is
                    // dropped, while 5100 moves the bar and resets progress to 0, so later updates
                    // above 0 pass.
                    if(tempProgress > progress){
                        updateSeekBar(tempProgress,-1L)
                        progress = 0
                    }
                }
            }else if(event.type == 1015){
                seeking = true
            }else if(event.type == 1008){
                seeking = false
            }
        }
    }

    override fun onControllerChanged(controller: VideoController) {
        controller.addListener(listener)
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addListener(listener)
    }

    override fun createView(parent: ViewGroup): View {
        authorView = interactLayout.findViewById(R.id.author)
        titleView = interactLayout.findViewById(R.id.title_view)
        likeIcon = interactLayout.findViewById(R.id.icon_like)
        shareIcon = interactLayout.findViewById(R.id.icon_share)
        likeText = interactLayout.findViewById(R.id.text_like)
        shareText = interactLayout.findViewById(R.id.text_share)
        authorLogo = interactLayout.findViewById(R.id.logo_author_video)
        // Starting a drag pauses playback, each move hides the interaction views, and stopping
        // seeks to realPos, shows the views again and records the position.
        seekBar.setOnSeekListener(object: MixMediaSeekBar.OnSeekListener{
            override fun onStartTracking(pos: Long) {
                Log.d("VideoProgressBarLayer","onUserSeekStart")
                controller?.pause(false)
            }

            override fun onStopTracking(pos: Long, realPos: Long) {
                // realPos is narrowed to Int because the stored progress and the controller's seek
                // call use Int.
                progress = realPos.toInt()
                showInteractViews()
                controller?.seek(progress)
                seekHistory.add(progress)
            }

            override fun onProgressChanged(pos: Long) {
                Log.d("VideoProgressBarLayer","onUserSeekPeeking")
                hideInteractViews()
            }
        })
        // The layer works on the views it was given, so an empty View serves as its own content.
        return View(parent.context)
    }

    override val layerName: String
        get() = "VideoProgressBarLayer"

    public fun resetSeekBar(){
        // The reset is posted through MainThreadExecutor; any exception it throws is logged and
        // swallowed rather than passed on.
        MainThreadExecutor.post {
            try {
                seekBar.setCurrentPosition(0L)
                seekBar.setNormalStyle()
            } catch (e: java.lang.Exception) {
                Logger.d("UiUtils", "mSeekBar reset %s", e)
            }
        }
    }

}
