package unnamed;

import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.db.DataCallback;
import com.hihonor.shortplay.model.ShortPlayBingeWatchViewModel;
import com.hihonor.shortplay.net.response.BingeWatchResponse;

import java.util.List;

/**
 * Merges a binge-watched short play's local history (the episode watched last) into its item of a
 * later binge-watch page; once every item of the page is merged, the page is published.
 */
public class ShortPlayDetailCallback implements DataCallback<HistoryRecord> {
    private final ShortPlayBingeWatchViewModel viewModel;

    private final ShortPlayDetail detail;

    private final List<ShortPlayDetail> shortPlayList;

    private final BingeWatchResponse.BingeWatchData data;

    public ShortPlayDetailCallback(ShortPlayBingeWatchViewModel viewModel, ShortPlayDetail detail,
            List<ShortPlayDetail> shortPlayList, BingeWatchResponse.BingeWatchData data) {
        this.viewModel = viewModel;
        this.detail = detail;
        this.shortPlayList = shortPlayList;
        this.data = data;
    }

    @Override
    public void onSuccess(HistoryRecord record) {
        if (record != null) {
            detail.setOrder(record.order);
            detail.setEpisodeId(record.episodeId);
        }
        viewModel.pendingCount++;
        if (viewModel.pendingCount >= shortPlayList.size()) {
            viewModel.bingeWatchData.setValue(data);
        }
    }
}
