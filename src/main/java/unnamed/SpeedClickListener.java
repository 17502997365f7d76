package unnamed;

import android.view.View;

import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.fragment.ShortSpeedFragment;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The details page's speed button: opens the speed sheet; the speed picked there becomes the
 * page's speed and goes to the player that plays.
 */
public class SpeedClickListener implements View.OnClickListener {
    private final VideoListAdapter adapter;

    public SpeedClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!(adapter.activity instanceof ShortPlayDetailsActivity) || adapter.activity.isFinishing()) {
            return;
        }
        ShortPlayDetailsActivity activity = (ShortPlayDetailsActivity) adapter.activity;
        ShortSpeedFragment speedFragment = new ShortSpeedFragment();
        speedFragment.speedListener = speed -> {
            activity.statsHelper.speed = speed;
            EventBus.getDefault().post(new SpeedChangeEvent(SpeedUtil.parseSpeed(speed)));
        };
        adapter.speedFragment = speedFragment;
        speedFragment.show(activity.getSupportFragmentManager(), "ShortSpeedFragment");
    }
}
