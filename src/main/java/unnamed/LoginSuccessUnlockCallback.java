package unnamed;

import com.hihonor.shortplay.account.IBaseListener;
import com.hihonor.shortplay.data.EpisodeDetails;
import com.hihonor.shortplay.fragment.VideoPlayFragment;
import com.hihonor.shortplay.net.response.LoginResponse;

import retrofit2.Response;

/**
 * The token after a sign-in that a locked episode asked for: the episode's rewarded ad is shown
 * next; without a token the unlock fails.
 */
public class LoginSuccessUnlockCallback implements IBaseListener {
    private final VideoPlayFragment fragment;

    private final EpisodeDetails episode;

    private final int order;

    public LoginSuccessUnlockCallback(VideoPlayFragment fragment, EpisodeDetails episode, int order) {
        this.fragment = fragment;
        this.episode = episode;
        this.order = order;
    }

    @Override
    public void success(LoginResponse loginResponse) {
        fragment.showRewardAd(episode, order, fragment.getActivity());
    }

    @Override
    public void error(Response response) {
        VideoPlayFragment.handleUnlockError(fragment);
    }
}
