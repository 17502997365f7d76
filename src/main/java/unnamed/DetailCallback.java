package unnamed;

import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.db.DataCallback;
import com.hihonor.shortplay.ui.ShortPlayBingeWatchActivity;

/**
 * A binge-watched short play's local history (the episode watched last) after its details page
 * closes: its item shows the episode reached.
 */
public class DetailCallback implements DataCallback<HistoryRecord> {
    private final ShortPlayBingeWatchActivity activity;

    private final ShortPlayDetail detail;

    public DetailCallback(ShortPlayBingeWatchActivity activity, ShortPlayDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onSuccess(HistoryRecord record) {
        if (record == null || activity.isFinishing()) {
            return;
        }
        detail.setOrder(record.order);
        detail.setEpisodeId(record.episodeId);
        activity.adapter.notifyDataSetChanged();
    }
}
