package unnamed;

import com.hihonor.shortplay.model.ShortPlayDetailsViewModel;

import java.util.function.Consumer;

/**
 * Hands the asynchronous network check's answer to the short-play details view model.
 */
public class NetworkAvailableCallback implements Consumer<Boolean> {
    private final ShortPlayDetailsViewModel viewModel;

    public NetworkAvailableCallback(ShortPlayDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Boolean available) {
        viewModel.networkConnected.setValue(available);
    }
}
