package unnamed;

import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.model.ShortPlayDetailsViewModel;
import com.hihonor.shortplay.net.response.EpisodeDetailsResponse;

/**
 * An episode's details for the details page: published to the page's episode details, null when
 * the request failed (the page then shows its empty state for the first short play).
 */
public class EpisodeDetailsCallback {
    private final ShortPlayDetailsViewModel viewModel;

    public EpisodeDetailsCallback(ShortPlayDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onResult(ShortPlayDetail detail, EpisodeDetailsResponse response) {
        if (response == null || !response.isSuccess() || response.getData() == null) {
            viewModel.episodeDetails.setValue(null);
            return;
        }
        viewModel.episodeDetails.setValue(response.getData());
    }
}
