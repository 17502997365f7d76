package unnamed;

import com.hihonor.shortplay.layer.ShortPlayLayer;
import com.hihonor.shortplay.player.listener.IVideoPlayController;
import com.hihonor.shortplay.view.ByteSeekBar;

/**
 * The dragging of a playing episode's progress bar: while the user drags, the timer leaves the bar
 * alone; letting go seeks the video to the bar's place (thousandths of its duration).
 */
public class ProgressSeekListener implements ByteSeekBar.OnByteSeekBarChangeListener {
    private final ShortPlayLayer layer;

    private final float duration;

    public ProgressSeekListener(ShortPlayLayer layer, float duration) {
        this.layer = layer;
        this.duration = duration;
    }

    @Override
    public void onProgressChanged(ByteSeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(ByteSeekBar seekBar) {
        layer.isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(ByteSeekBar seekBar) {
        layer.isDragging = false;
        IVideoPlayController controller = layer.getController();
        if (controller != null) {
            controller.seek(Math.round(seekBar.getProgress() / 1000f * duration));
        }
    }
}
