package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hihonor.shortplay.ui.ShortPlayHistoryActivity;

/**
 * The history grid: a short play takes one column; a date title and the footer take the row.
 */
public class HistorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final ShortPlayHistoryActivity activity;

    public HistorySpanSizeLookup(ShortPlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.historyAdapter.getDetail(position) != null ? 1 : activity.gridLayoutManager.getSpanCount();
    }
}
