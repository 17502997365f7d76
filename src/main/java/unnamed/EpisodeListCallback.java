package unnamed;

import com.hihonor.shortplay.data.ShortEpisodeListData;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.model.ShortPlayDetailsViewModel;
import com.hihonor.shortplay.net.response.EpisodeListResponse;

/**
 * A page of a short play's episode list for the details page: published, with its short play and
 * direction, to the page's episode list; nothing when the request failed.
 */
public class EpisodeListCallback {
    private final ShortPlayDetailsViewModel viewModel;

    public EpisodeListCallback(ShortPlayDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onResult(ShortPlayDetail detail, String direction, EpisodeListResponse response) {
        if (response == null || !response.isSuccess() || response.getData() == null) {
            return;
        }
        ShortEpisodeListData data = response.getData();
        data.setDirection(direction);
        data.setShortPlayId(String.valueOf(detail.getShortPlayId()));
        viewModel.episodeList.setValue(data);
    }
}
