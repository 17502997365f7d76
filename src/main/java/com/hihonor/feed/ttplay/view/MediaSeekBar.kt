/*
 * Shows a seek bar with elapsed and remaining time labels for a millisecond duration and reports
 * user drags to an OnSeekListener. The duration setter fixes the bar's scale, setCurrentPosition
 * moves the thumb from playback, and the tracking flag held during a touch keeps playback updates
 * from overriding the drag.
 */
package com.hihonor.feed.ttplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.hihonor.feed.R
import kotlin.math.roundToLong
import unnamed.TimeFormatter

class MediaSeekBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val currentTimeText: TextView
    private val durationText: TextView
    private val seekBar: SeekBar
    private var tracking = false

    var duration: Long = 0
        set(value) {
            // Truncated to whole seconds, one step per second capped at 100: 95,700 ms gives
            // 95,000 and max 95; 250,000 ms gives max 100, 2.5 s per step.
            field = value / 1000 * 1000
            seekBar.max = (field / 1000).toInt().coerceAtMost(100)
        }

    private var seekListener: OnSeekListener? = null

    fun setOnSeekListener(listener: OnSeekListener?) {
        seekListener = listener
    }

    fun setCurrentPosition(position: Long) {
        if (!tracking) {
            // Skipped during a drag; 47,500 of 95,000 ms with max 95 sets progress 47.
            seekBar.progress = (position / duration.toFloat() * seekBar.max).toInt()
        }

    }


    init {
        LayoutInflater.from(this.context).inflate(R.layout.vevod_media_player_seekbar, this)
        currentTimeText = findViewById(R.id.text1)
        durationText = findViewById(R.id.text2)
        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var lastProgress = 0
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Rounded to whole seconds: progress 47 of max 100 over 250,000 ms gives 117.5 s,
                // so 118,000 ms elapsed and 132,000 remaining.
                val position = if (bar.max == 0) 0L else (progress / bar.max.toFloat() * duration / 1000).roundToLong() * 1000
                val remain = (duration - position)
                currentTimeText.text = TimeFormatter.formatDuration(position)
                durationText.text = TimeFormatter.formatDuration(remain)
                // Labels update on every change, but the listener hears only of user moves during
                // a drag.
                if (!tracking) return
                if (seekListener != null && fromUser) {
                    seekListener?.onProgressSeek(position)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                if (tracking) return
                tracking = true
                lastProgress = bar.progress
                val fromTime = (lastProgress / bar.max.toFloat() * duration).toLong()
                if (seekListener != null) {
                    seekListener?.onStartSeek(fromTime)
                }
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                if (!tracking) return
                tracking = false
                val fromFraction = lastProgress / bar.max.toFloat()
                val toFraction = bar.progress / bar.max.toFloat()
                // Unlike the labels, these times are truncated fractions of the duration, not
                // rounded to seconds.
                val fromTime = (fromFraction * duration).toLong()
                val toTime = (toFraction * duration).toLong()
                if (seekListener != null) {
                    seekListener?.onStopSeek(fromTime, toTime)
                }
            }
        })
    }


    interface OnSeekListener {
        fun onStartSeek(position: Long)
        fun onProgressSeek(position: Long)
        fun onStopSeek(fromSecond: Long, toSecond: Long)
    }
}
