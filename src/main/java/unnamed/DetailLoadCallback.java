package unnamed;

import com.hihonor.shortplay.model.ShortPlayDetailsViewModel;
import com.hihonor.shortplay.net.response.ShortPlayDetailResponse;

/**
 * A short play's details read again (after a sign-in): published to the details page, whose
 * observer takes the binge-watch state from it.
 */
public class DetailLoadCallback {
    private final ShortPlayDetailsViewModel viewModel;

    public DetailLoadCallback(ShortPlayDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onResult(ShortPlayDetailResponse response) {
        if (response != null && response.isSuccess() && response.getData() != null) {
            viewModel.shortPlayDetail.setValue(response.getData());
        }
    }
}
