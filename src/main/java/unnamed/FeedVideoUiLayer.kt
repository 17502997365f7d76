/*
 * Overlay of video controls with a play/pause icon, a mute toggle, a seek bar and a fullscreen
 * button, driven by player events from a listener registered on the controller. Each event first
 * updates the completion state in handleEvent, then changes icons, auto-hide or playback. The
 * controls appear only once the video is ready and reports a positive duration. While autoHide is
 * true, a 3000 ms countdown hides them again, and isShowingCallback reports every show and hide.
 * User seeks go to the controller, except after completion, when the target is kept for
 * consumePendingSeek. Mute changes are written to MMKV.
 */
package unnamed

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.feed.R
import com.hihonor.feed.ttplay.view.MediaSeekBar
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.tencent.mmkv.MMKV

class FeedVideoUiLayer(
    private val hideFullscreenButton: Boolean,
    private val isShowingCallback: (Boolean) -> Unit
) : VideoLayer() {

    /**
     * These view references stay null until createView runs, and stay null if the layout lacks the
     * id, so every use checks them.
     */
    private var rootLayout: ConstraintLayout? = null
    private var playPauseView: HwImageView? = null
    private var muteView: HwImageView? = null
    private var seekBar: MediaSeekBar? = null
    private var fullscreenView: HwImageView? = null
    /**
     * When false, restartHideTimer only cancels the countdown, so the controls stay up. The end of
     * a seek and event 1003 set it to true; events 1004 and 1014 set it to false.
     */
    private var autoHide = true
    /**
     * Set by event 1012 while playing and cleared by any unlisted event. While it is set, event
     * 1001 and createView keep the play/pause icon gone.
     */
    private var controlsHidden = false
    /**
     * Event 1015 recomputes this from whether the controller was playing, so 1008 restarts only
     * playback that 1015 paused.
     */
    private var playOnResume = true
    /**
     * While true, progress events of type 1010 leave the seek bar where it is.
     */
    private var userPaused = false
    /**
     * Set by event 1009 and never cleared in this class. show does nothing until it is set.
     */
    private var videoReady = false
    /**
     * Set by event 1014, kept by 1001 and cleared by any other event. While it is set, user seeks
     * are stored instead of sent.
     */
    private var videoComplete = false
    private var muted = false
    /**
     * Seek target chosen after completion. Event 1014 and consumePendingSeek reset it to 0.
     */
    private var pendingSeekPosition = 0
    /**
     * Every seek target sent to the controller from the seek bar is appended here, and nothing in
     * this class removes entries.
     */
    val pendingSeeks: MutableList<Int> = ArrayList()
    /**
     * A value of -1 means no position. Any other value is sought by event 1009 when the video
     * becomes ready.
     */
    private var seekPosition = -1

    /**
     * One 3000 ms countdown whose single interval equals its length, so onTick has no work and
     * onFinish hides the layer.
     */
    private val hideTimer = object : CountDownTimer(3000, 3000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            hide()
            cancel()
        }
    }


    override val layerName: String?
        get() = FeedVideoUiLayer::class.java.getSimpleName()


    /**
     * Returns silently before event 1009 or without a controller or positive duration. Otherwise
     * it shows the layer, refreshes the duration, notifies the callback and starts the countdown.
     */
    override fun show() {
        if (!videoReady) return
        val v = controller ?: return
        val duration: Long = v.getDuration().toLong()
        if (duration <= 0) return
        super.show()
        // An elapsed value of -1 makes updateProgress change only the duration and keep the thumb
        // position.
        updateProgress(-1L, duration)
        isShowingCallback.invoke(true)
        restartHideTimer()
    }

    /**
     * Reports false to the callback on every call, even when the layer was already hidden.
     */
    override fun hide() {
        super.hide()
        isShowingCallback.invoke(false)
    }

    /**
     * Removes the playback listener from the given controller, undoing onControllerAttached.
     */
    override fun onControllerChanged(controller: VideoController) {
        controller.removePlayListener(playbackListener)
    }

    override fun onControllerAttached(controller: VideoController) {
        controller.addPlayListener(playbackListener)
    }

    /**
     * Inflates the layer and replays stored state onto the new views: the hidden play/pause icon,
     * the mute state, the seek listener, the current progress and fullscreen visibility. It then
     * hands views to sibling layers when the host has them.
     */
    override fun createView(parent: ViewGroup): View {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.feed_video_ui_layer, parent, false)
        rootLayout = v.findViewById<ConstraintLayout>(R.id.cl_ui_layer)
        playPauseView = v.findViewById<HwImageView>(R.id.iv_play_or_pause)
        if (controlsHidden && playPauseView != null) {
            playPauseView?.visibility = View.GONE
        }
        muteView = v.findViewById<HwImageView>(R.id.iv_mute_or_volume)
        // Reapplies muted to the controller and the fresh icon, since mute or unmute may have run
        // before the view existed.
        if (muted) mute() else unmute()
        if (muteView != null) {
            muteView?.setOnClickListener(View.OnClickListener { vv: View -> this.onMuteClicked(vv) })
        }
        seekBar = v.findViewById<MediaSeekBar>(R.id.media_seek_bar)
        if (seekBar != null) {
            seekBar?.setOnSeekListener(object : MediaSeekBar.OnSeekListener {
                override fun onStartSeek(begin: Long) {
                    // Stops the countdown so the controls cannot disappear in the middle of a
                    // drag.
                    hideTimer.cancel()
                    if (controller != null) controller!!.startSeek()
                }

                override fun onStopSeek(startTimeMs: Long, seekTimeMs: Long) {
                    val seekPosition = seekTimeMs.toInt()
                    // auto hide after complete seek interaction
                    autoHide = true
                    restartHideTimer()
                    // After completion the target is only remembered. For example, dragging to
                    // 5000 ms leaves pendingSeekPosition at 5000 for consumePendingSeek.
                    if (videoComplete) {
                        Logger.d("onUserSeekStop videoComplete seek " + pendingSeekPosition)
                        pendingSeekPosition = seekPosition
                        return
                    }
                    // The target is recorded before the seek is issued.
                    pendingSeeks.add(seekPosition)
                    if (controller != null) controller!!.seek(seekPosition)
                }

                override fun onProgressSeek(seekTimeMs: Long) {
                    Logger.d("onUserSeekPeeking")
                }
            })
        }
        // Seeds the seek bar with the controller's current position and duration.
        syncProgress()
        fullscreenView = v.findViewById<HwImageView>(R.id.iv_half_or_full_screen)
        // hideFullscreenButton decides whether the fullscreen icon is hidden or made visible.
        if (hideFullscreenButton) {
            if (fullscreenView != null) {
                (fullscreenView!!).setGoneOrInvisible(false)
            }
        } else {
            if (fullscreenView != null) {
                fullscreenView!!.setVisible()
            }
        }

        // If the host holds a FullScreenToggleLayer, it receives the fullscreen icon together with
        // two drawables to swap.
        if (layerHost != null) {
            val fullScreenToggleLayer: FullScreenToggleLayer? = layerHost!!.getLayer(
                FullScreenToggleLayer::class.java
            )
            if (fullScreenToggleLayer != null) {
                fullScreenToggleLayer.bindIcons(
                    fullscreenView,
                    R.drawable.ic_public_fullscreen,
                    R.drawable.ic_public_edit_fullscreen
                )
            }
        }

        // If the host holds a PlayPauseLayer2, it receives the play/pause view, two mipmaps and
        // the sizes 42 dp and 36 dp converted to pixels.
        if (layerHost != null) {
            val playPauseLayer2: PlayPauseLayer2? = layerHost!!.getLayer(
                PlayPauseLayer2::class.java
            )
            if (playPauseLayer2 != null) {
                playPauseLayer2.bindFullScreenImage(
                    playPauseView,
                    R.mipmap.feed_pause_bg,
                    R.mipmap.feed_play_bg,
                    DensityUtils.dp2px(42f),
                    DensityUtils.dp2px(36f)
                )
            }
        }

        return v
    }

    /**
     * Flips the mute state, restarts the countdown and writes the new boolean to MMKV under
     * feed_video_mute_state.
     */
    private fun onMuteClicked(view: View) {
        restartHideTimer()
        if (muted) {
            unmute()
            val mvkv: MMKV? = MMKV.mmkvWithID("honor_feed_id_multi", 2)
            mvkv!!.encode("feed_video_mute_state", false)
        } else {
            mute()
            val mvkv: MMKV? = MMKV.mmkvWithID("honor_feed_id_multi", 2)
            mvkv!!.encode("feed_video_mute_state", true)
        }
    }

    /**
     * Runs before the dispatch in playbackListener, so its branches already see videoComplete
     * updated. Type 1014 sets it and clears pendingSeekPosition, 1001 leaves it alone, and every
     * other type clears it.
     */
    private fun handleEvent(el: PooledItem) {
        if (el.type == 1014) {
            videoComplete = true
        } else if (el.type == 1001) {
        } else videoComplete = false
        if (el.type == 1014) {
            pendingSeekPosition = 0
        }
    }

    /**
     * Registered in onControllerAttached. Every event passes through handleEvent, is logged, and
     * is then dispatched by its type.
     */
    private val playbackListener: Listener = object : Listener {
        override fun onEvent(el: PooledItem) {
            handleEvent(el)
            Logger.d("FeedVideoUiLayer--code:" + el.type)
            when (el.type) {
                1001 -> {
                    if (controlsHidden) {
                        if (playPauseView != null) {
                            playPauseView?.visibility = View.GONE
                        }
                    }
                }

                1003 -> autoHide = true
                1004 -> autoHide = false
                1005 -> {}
                // Events 1007 and 1011 hide the play/pause icon without touching controlsHidden.
                1007, 1011 -> {
                    if (playPauseView != null) playPauseView!!.visibility = View.GONE
                }

                1008 -> {
                    // Clears the user pause and plays only if playOnResume is still true.
                    userPaused = false
                    if (playOnResume && controller != null) {
                        controller!!.play()
                    }
                }

                1009 -> {
                    videoReady = true
                    // Applies a position set through setSeekPosition once the video is ready.
                    // seekPosition is not reset here, so a later 1009 seeks there again.
                    if (seekPosition != -1 && controller != null) {
                        controller!!.seek(seekPosition)
                    }
                }

                1010 -> {
                    if (el is IntIndexEvent) {
                        val indexEvent = el
                        // Index 0 is skipped, and so is any update while userPaused. The -1
                        // duration keeps the stored duration.
                        if (indexEvent.getIndex() != 0) {
                            if (!userPaused) updateProgress(indexEvent.getIndex().toLong(), -1)
                        }
                    }
                }

                1012 -> {
                    if (playPauseView != null) playPauseView!!.visibility = View.GONE
                    if (controller != null) {
                        // controlsHidden is set only if the video is playing at this moment, which
                        // keeps the icon hidden through later 1001 events.
                        if (controller!!.isPlaying) {
                            controlsHidden = true
                        }
                    }
                }

                1014 -> {
                    // Disabling auto-hide first makes show's restartHideTimer only cancel the
                    // countdown, so the controls stay up after completion.
                    autoHide = false
                    show()
                }

                1015 -> {
                    userPaused = true
                    // Records whether playback was running, so a later 1008 restarts only what
                    // this event paused.
                    playOnResume = controller != null && controller!!.isPlaying
                    if (playOnResume && controller != null) {
                        controller!!.pause(false)
                    }
                }

                else -> {
                    // Any unlisted event clears controlsHidden and shows the icon if the
                    // controller has started.
                    controlsHidden = false
                    if (controller != null) {
                        if (controller!!.isStarted()) {
                            if (playPauseView != null) {
                                playPauseView?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    /** Whether the next resume event (1008) plays the video again. */
    fun setNeedResume(needResume: Boolean) {
        playOnResume = needResume
    }

    fun setAutoHide(autoHide: Boolean) {
        this.autoHide = autoHide
    }

    /**
     * Without a controller both values are -1, which updateProgress ignores.
     */
    fun syncProgress() {
        updateProgress(
            if (controller != null) controller!!.getCurrentPlaybackTime().toLong() else -1,
            if (controller != null) controller!!.getDuration().toLong() else -1
        )
    }

    /**
     * The controller and the icon are updated independently, so either may be absent. muted
     * changes in every case, which lets createView replay it.
     */
    fun mute() {
        if (controller != null) controller!!.mute()
        if (muteView != null) {
            muteView?.setImageResource(R.drawable.ic_public_mute_off_filled)
        }
        muted = true
    }

    fun unmute() {
        if (controller != null) controller!!.unMute()
        if (muteView != null) {
            muteView?.setImageResource(R.drawable.ic_public_volume_down_filled)
        }
        muted = false
    }

    fun getSeekPosition(): Int {
        return seekPosition
    }

    /**
     * Set -1 to clear. Event 1009 reads the value.
     */
    fun setSeekPosition(position: Int) {
        this.seekPosition = position
    }

    /**
     * Returns the stored post-completion seek and resets it to 0. If the seek equals the seek
     * bar's duration (0 without a bar), it returns 0 and keeps the value. Example: with duration
     * 60000 and pending 20000, it returns 20000 and then 0; with pending 60000 it returns 0 every
     * time.
     */
    fun consumePendingSeek(): Int {
        return if (pendingSeekPosition == if (seekBar != null) seekBar!!.duration.toInt() else 0) {
            0
        } else {
            val temp = pendingSeekPosition
            pendingSeekPosition = 0
            temp
        }
    }

    /**
     * Hides the controls, stops the countdown, sets the pause drawable and rewinds the seek bar to
     * 0.
     */
    fun showPauseState() {
        hide()
        hideTimer.cancel()
        if (playPauseView != null) {
            playPauseView?.setImageResource(R.drawable.ic_public_pause_filled)
        }
        if (seekBar != null) seekBar?.setCurrentPosition(0)
    }

    /**
     * Cancelling first restarts a running countdown from 3000 ms. With autoHide false, the
     * controls stay until something hides them.
     */
    fun restartHideTimer() {
        hideTimer.cancel()
        if (autoHide) {
            hideTimer.start()
        }
    }

    /**
     * A negative value skips that field. For example, (5000, -1) moves the thumb but keeps the
     * duration, and (-1, 60000) only sets the duration.
     */
    fun updateProgress(elapsed: Long, duration: Long) {
        if (seekBar != null) {
            if (duration >= 0) {
                if (seekBar != null) seekBar?.duration = duration
            }
            if (elapsed >= 0) {
                if (seekBar != null) seekBar?.setCurrentPosition(elapsed)
            }
        }
    }

    /**
     * The layer counts as showing only if its view is visible and the host still lists it. Hiding
     * cancels the countdown; showing restarts it, although show itself does nothing before the
     * video is ready.
     */
    fun toggleControls() {
        val isShowing: Boolean
        if (layerView != null) {
            isShowing =
                layerView!!.visibility == View.VISIBLE && (if (layerHost != null) layerHost!!.indexOfLayer(
                    this
                ) else -1) >= 0
        } else {
            isShowing = false
        }
        if (isShowing) {
            hide()
            hideTimer.cancel()
        } else {
            show()
            restartHideTimer()
        }
    }

    fun showPlayIcon() {
        if (playPauseView != null) {
            playPauseView?.setImageResource(R.mipmap.feed_pause_bg)
        }
    }

    companion object
}
