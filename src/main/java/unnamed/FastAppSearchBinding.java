package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.widget.searchview.view.SearchView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * Binding for layout/activity_fastapp_search, the quick-service search page
 * (FastAppSearchActivity): the title bar with its back button, search box and cancel action, the
 * result grid and its notice. The click listener serves the back and cancel actions and the
 * content area; the empty-state live data shows the notice while true and hides it while false.
 */
public class FastAppSearchBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout titleBar;
    @NonNull
    public final View backButton;
    @NonNull
    public final View cancelButton;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ViewGroup fadeInContainer;
    @NonNull
    public final ViewGroup contentLayout;
    @NonNull
    public final HwRecyclerView recyclerView;
    @NonNull
    public final NoticeView stateView;
    @Nullable
    protected View.OnClickListener mClickListener;
    @Nullable
    protected LiveData<Boolean> mEmptyState;

    /** Pending changes: a bit a setter and observed field, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public FastAppSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the empty state, field 0.
        super(bindingComponent, root, 1);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.backButton = root.findViewById(R.id.iv_back);
        this.cancelButton = root.findViewById(R.id.tv_cancel);
        this.searchView = root.findViewById(R.id.search_view);
        this.fadeInContainer = root.findViewById(R.id.fade_in_container);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.stateView = root.findViewById(R.id.state_view);
        // A rebind requested before the root is attached finds this binding through the root's tag.
        setRootTag(root);
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        backButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        contentLayout.setOnClickListener(clickListener);
    }

    public void setEmptyState(@Nullable LiveData<Boolean> emptyState) {
        updateLiveDataRegistration(0, emptyState);
        this.mEmptyState = emptyState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        Boolean empty = mEmptyState == null ? null : mEmptyState.getValue();
        stateView.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }
}
