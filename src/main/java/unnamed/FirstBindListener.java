package unnamed;

import com.hihonor.shortplay.adapter.VideoListAdapter;
import com.hihonor.shortplay.fragment.VideoPlayFragment;

/**
 * The play page that VideoListAdapter reports its first bound item to: the adapter starts that
 * item's playback and checks its lock state through this fragment.
 */
public class FirstBindListener implements VideoListAdapter.OnFirstBindListener {
    public final VideoPlayFragment fragment;

    public FirstBindListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }
}
