package unnamed;

import com.hihonor.shortplay.model.ShortPlayDetailsViewModel;
import com.hihonor.shortplay.net.response.EpisodeVideoDetailResponse;

/**
 * A failed video's new play URL: published as the current episode, whose observer replays the
 * video from where it failed.
 */
public class VideoUrlRequestCallback {
    private final ShortPlayDetailsViewModel viewModel;

    public VideoUrlRequestCallback(ShortPlayDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onResult(EpisodeVideoDetailResponse response) {
        if (response != null && response.isSuccess() && response.getData() != null) {
            viewModel.currentEpisode.setValue(response.getData());
        }
    }
}
