package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/mine_widget_swipe_refresh_notice as MineRefreshNoticeView reads it: the tip
 * text shown after the mine page's pull to refresh.
 */
public class MineWidgetSwipeRefreshNoticeBinding extends ViewDataBinding {
    @NonNull
    public final TextView noticeText;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public MineWidgetSwipeRefreshNoticeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.noticeText = root.findViewById(R.id.notice_text);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
