package unnamed;

import com.hihonor.shortplay.adapter.ItemListHolder;
import com.hihonor.shortplay.fragment.VideoPlayFragment;

/**
 * Tells the episode list's adapter that the page's list of episodes changed.
 */
public class AdapterNotifier implements ItemListHolder.ChangeListener {
    public final VideoPlayFragment host;

    public AdapterNotifier(VideoPlayFragment host) {
        this.host = host;
    }

    @Override
    public void onChanged() {
        if (host.videoListAdapter != null) {
            host.videoListAdapter.notifyDataSetChanged();
        }
    }
}
