package unnamed;

import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.model.ShortPlayHistoryViewModel;
import com.hihonor.shortplay.net.response.ShortPlayDetailsResponse;

import java.util.List;

/**
 * The server's details of a page of watch history: matched to the local records (the episode
 * watched and when), reported as shown and published with their date titles; nothing is published
 * but null when the details could not be read.
 */
public class HistoryListCallback implements ShortPlayChannelApi.DetailListCallback {
    private final ShortPlayHistoryViewModel viewModel;

    private final List<HistoryRecord> recordList;

    public HistoryListCallback(ShortPlayHistoryViewModel viewModel, List<HistoryRecord> recordList) {
        this.viewModel = viewModel;
        this.recordList = recordList;
    }

    @Override
    public void onResult(ShortPlayDetailsResponse response) {
        if (response == null || !response.isSuccess() || response.getData() == null) {
            viewModel.historyItems.setValue(null);
            return;
        }
        List<ShortPlayDetail> details = viewModel.matchHistoryDetails(recordList, response.getData());
        viewModel.reportShortPlayDetails(details);
        viewModel.historyItems.setValue(viewModel.buildHistoryItems(details));
    }
}
