/*
 * Wraps the platform seek bar so that its listeners receive this class, with the range fixed at 0
 * to 1000. The thumb is hidden by setting its drawable's alpha to 0, and is shown only between the
 * start and stop of a touch drag. The inner listener set in the constructor does both the thumb
 * toggling and the forwarding to the listener field. Calling the platform
 * setOnSeekBarChangeListener again would replace it and stop both.
 */
package com.hihonor.shortplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The short play's progress bar: progress in thousandths of the video; its thumb shows only while
 * the user drags it, and not at all when the dragging radius is 0.
 */
public class ByteSeekBar extends AppCompatSeekBar {
    /**
     * Starts at -1. Only exactly 0 keeps the thumb hidden when a drag starts, so any other value,
     * -1 included, shows it. The number is not used as a size here.
     */
    private int thumbRadiusOnDragging = -1;

    private OnByteSeekBarChangeListener listener;

    public interface OnByteSeekBarChangeListener {
        void onProgressChanged(ByteSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(ByteSeekBar seekBar);

        void onStopTrackingTouch(ByteSeekBar seekBar);
    }

    public ByteSeekBar(Context context) {
        this(context, null);
    }

    public ByteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public ByteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(1000);
        // Hidden from the start, so the thumb first appears when onStartTrackingTouch runs.
        showThumb(false);
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(ByteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showThumb(thumbRadiusOnDragging != 0);
                if (listener != null) {
                    listener.onStartTrackingTouch(ByteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hidden again before the listener is told, so the listener always sees the bar
                // with no thumb.
                showThumb(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(ByteSeekBar.this);
                }
            }
        });
    }

    public void setRedThumbRadiusOnDragging(int radius) {
        thumbRadiusOnDragging = radius;
    }

    public void setOnByteSeekBarChangeListener(OnByteSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void showThumb(boolean show) {
        if (getThumb() != null) {
            // mutate() gives this bar its own drawable state, so the alpha change does not reach
            // other views that share the same thumb drawable.
            getThumb().mutate().setAlpha(show ? 255 : 0);
        }
    }
}
