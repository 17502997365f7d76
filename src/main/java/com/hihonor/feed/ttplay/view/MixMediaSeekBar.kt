/*
 * Seek bar with time labels for media playback that converts between slider steps and millisecond
 * positions using duration. Playback pushes positions in through setCurrentPosition, which is
 * ignored while the user drags. The drag callbacks report millisecond positions to the
 * OnSeekListener. isTracking links the two paths, and the start and end of a drag also show or
 * hide the timer layout and swap the progress drawable. duration must be set before positions mean
 * anything.
 */
package com.hihonor.feed.ttplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import unnamed.MathUtils
import unnamed.RangeUtils
import unnamed.TimeFormatter
import unnamed.postSafely
import unnamed.setGoneOrInvisible
import unnamed.setVisible

class MixMediaSeekBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * True between drag start and stop; it blocks playback updates and gates the listener's
     * progress callbacks.
     */
    private var isTracking = false
    private val currentTimeView: TextView
    private val durationView: TextView
    private val seekBar: SeekBar
    private val timerLayout: RelativeLayout

    var duration = 0L
        set(value) {
            // Truncates to whole seconds, e.g. 12345 becomes 12000, and the max is then derived
            // from the whole-second count through RangeUtils with 100.
            field = value / 1000 * 1000
            seekBar.max = RangeUtils.coerceAtLeast((field / 1000).toInt(), 100)
        }

    /**
     * Last progress pushed by setCurrentPosition, used to skip redundant updates.
     */
    private var lastProgress = 0

    private var seekListener: OnSeekListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mix_media_player_seekbar, this)
        currentTimeView = findViewById(R.id.current_time)
        durationView = findViewById(R.id.during_time)
        seekBar = findViewById(R.id.seekBar)
        timerLayout = findViewById(R.id.timer_layout)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var startProgress: Int = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Rounds to whole seconds: progress 50 of max 100 with duration 12000 gives 6.0 s,
                // so 6000.
                val value = MathUtils.roundToLong(progress.toFloat() / seekBar.max * duration / 1000) * 1000
                currentTimeView.text = TimeFormatter.formatDuration(value)
                durationView.text = TimeFormatter.formatDuration(duration)
                // Labels refresh on every change, including programmatic ones; the listener hears
                // only user moves made during a drag.
                if (!isTracking) return
                if (seekListener != null && fromUser) {
                    seekListener?.onProgressChanged(value)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Repeated start events are ignored, so startProgress keeps the first drag origin.
                if (isTracking) return
                isTracking = true
                startProgress = seekBar.progress
                val value = (startProgress.toFloat() / seekBar.max * duration).toLong()
                timerLayout.setVisible()
                seekBar.postSafely {
                    seekBar.progressDrawable = serviceCoreGlobalContext
                        .resources.getDrawable(R.drawable.mix_video_seekbar_progress_s, null)
                }
                if (seekListener != null) {
                    seekListener?.onStartTracking(value)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (!isTracking) return
                isTracking = false
                // Start and end are fractions of max scaled by duration and truncated, not rounded
                // as in onProgressChanged.
                val value1 = startProgress.toFloat() / seekBar.max
                val value2 = seekBar.progress.toFloat() / seekBar.max
                val start = (value1 * duration).toLong()
                val end = (value2 * duration).toLong()
                timerLayout.setGoneOrInvisible()
                seekBar.postSafely {
                    seekBar.progressDrawable = serviceCoreGlobalContext
                        .resources.getDrawable(R.drawable.mix_video_seekbar_progress, null)
                }
                seekListener?.onStopTracking(start, end)
            }
        })
    }

    fun setCurrentPosition(position: Long) {
        if (!isTracking) {
            // Scales milliseconds to steps: 3000 of 12000 with max 100 gives 25.
            val target = (position.toFloat() / duration * seekBar.max).toInt()
            if (lastProgress != target) {
                seekBar.progress = target
                lastProgress = target
            }
        }
    }

    fun setSelectedStyle() {
        seekBar.postSafely {
            seekBar.isSelected = true
            seekBar.progressDrawable = serviceCoreGlobalContext
                .resources.getDrawable(R.drawable.mix_video_seekbar_progress_s, null)
        }
    }

    fun setNormalStyle() {
        seekBar.postSafely {
            seekBar.isSelected = false
            seekBar.progressDrawable = serviceCoreGlobalContext
                .resources.getDrawable(R.drawable.mix_video_seekbar_progress, null)
        }
    }

    /**
     * A null listener stops all seek callbacks.
     */
    fun setOnSeekListener(seekListener: OnSeekListener?) {
        this.seekListener = seekListener
    }

    interface OnSeekListener {
        fun onStartTracking(position: Long)
        fun onStopTracking(startPosition: Long, endPosition: Long)
        fun onProgressChanged(position: Long)
    }
}
