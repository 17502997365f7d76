package unnamed;

import com.hihonor.shortplay.fragment.VideoPlayFragment;

/**
 * The page that a short play's play logic plays in.
 */
public class PlayerHostAdapter {
    public final VideoPlayFragment fragment;

    public PlayerHostAdapter(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }
}
