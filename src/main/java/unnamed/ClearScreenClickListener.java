package unnamed;

import android.widget.ImageView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.layer.BaseLayer;
import com.hihonor.shortplay.layer.ShortPlayLayer;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;

/**
 * The details page's clear-screen button: hides the episode's texts and controls over the video,
 * or brings them back; the state holds for the whole page.
 */
public class ClearScreenClickListener implements android.view.View.OnClickListener {
    private final VideoListAdapter adapter;

    private final ImageView button;

    public ClearScreenClickListener(VideoListAdapter adapter, ImageView button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onClick(android.view.View v) {
        if (!(adapter.activity instanceof ShortPlayDetailsActivity)) {
            return;
        }
        PlaySpeedInfo state = ((ShortPlayDetailsActivity) adapter.activity).statsHelper;
        state.isClearScreen = !state.isClearScreen;
        button.setImageResource(state.isClearScreen ? R.drawable.ic_exit_clear_screen : R.drawable.ic_clear_screen);
        if (adapter.shortPlayLayer instanceof ShortPlayLayer) {
            adapter.shortPlayLayer.getRoot().dispatchEvent(BaseLayer.LayerEvent.CLEAR_SCREEN);
        }
    }
}
