package unnamed;

import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.model.ShortPlayChannelViewModel;
import com.hihonor.shortplay.model.ShortPlayHistoryViewModel;
import com.hihonor.shortplay.net.response.ShortPlayDetailsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's details of the short plays last watched, for the channel's history row: matched to
 * the local records in their order (the episode watched and when) and published; null when the
 * details could not be read.
 */
public class HistoryDetailCallback implements ShortPlayChannelApi.DetailListCallback {
    private final ShortPlayChannelViewModel viewModel;

    private final ChannelDataListener listener;

    private final List<HistoryRecord> recordList;

    public HistoryDetailCallback(ShortPlayChannelViewModel viewModel, ChannelDataListener listener,
            List<HistoryRecord> recordList) {
        this.viewModel = viewModel;
        this.listener = listener;
        this.recordList = recordList;
    }

    @Override
    public void onResult(ShortPlayDetailsResponse response) {
        List<ShortPlayDetail> details = null;
        if (response != null && response.isSuccess() && response.getData() != null) {
            details = new ArrayList<>();
            for (HistoryRecord record : recordList) {
                for (ShortPlayDetail detail : response.getData()) {
                    ShortPlayHistoryViewModel.fillHistoryDetail(record, details, detail);
                }
            }
        }
        viewModel.historyList.setValue(details);
        if (listener != null) {
            listener.onGetHistoryData(details);
        }
    }
}
