package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hihonor.shortplay.ui.ShortPlayBingeWatchActivity;

/**
 * The binge-watch grid: a short play takes one column; the footer takes the row.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final ShortPlayBingeWatchActivity activity;

    public GridSpanSizeLookup(ShortPlayBingeWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.getItem(position) != null ? 1 : activity.layoutManager.getSpanCount();
    }
}
