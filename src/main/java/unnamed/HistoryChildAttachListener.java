package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.ui.ShortPlayHistoryActivity;

/**
 * The history list's items as they come into view: those at least half shown are recorded for
 * the exposure report.
 */
public class HistoryChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    private final ShortPlayHistoryActivity activity;

    public HistoryChildAttachListener(ShortPlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        view.post(activity::recordVisibleItems);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }
}
