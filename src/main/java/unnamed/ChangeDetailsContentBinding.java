/*
 * Binds the privacy change details page's views and keeps its notice view in step with the view
 * model's progress LiveData. The constructor maps the layout's views into final fields and
 * schedules a first pass. setViewModel, a change of the observed LiveData and invalidateAll each
 * set a bit of mDirtyFlags and request a rebind. executeBindings then clears the bits,
 * re-registers the current LiveData and pushes its value to the notice view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of change_details_content, the page of the privacy change details
 * (ChangeDetailsActivity): the agreement's and the privacy statement's changes, each a title over
 * a list, in a scroll view under the blurred toolbar; the notice view follows the view model's
 * loading state (variable viewModel).
 */
public class ChangeDetailsContentBinding extends ViewDataBinding {
    /**
     * The binding variable id that setVariable treats as the view model; every other id is
     * refused.
     */
    private static final int VIEW_MODEL = 10;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * slots 1 to 11 hold the views with ids and the array has 12 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hn_change_details_blur_pattern, 1);
        sViewsWithIds.put(R.id.change_details_scroll, 2);
        sViewsWithIds.put(R.id.ll_change_details_content, 3);
        sViewsWithIds.put(R.id.agreement_title, 4);
        sViewsWithIds.put(R.id.agreement_recycler_view, 5);
        sViewsWithIds.put(R.id.privacy_title, 6);
        sViewsWithIds.put(R.id.privacy_recycler_view, 7);
        sViewsWithIds.put(R.id.view_navigation_hint, 8);
        sViewsWithIds.put(R.id.empty_error_view, 9);
        sViewsWithIds.put(R.id.hn_change_details_top_pattern, 10);
        sViewsWithIds.put(R.id.custom_toolbar, 11);
    }

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final HnBlurBasePattern hnChangeDetailsBlurPattern;
    @NonNull
    public final NestedScrollView changeDetailsScroll;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final HwTextView agreementTitle;
    @NonNull
    public final RecyclerView agreementRecyclerView;
    @NonNull
    public final HwTextView privacyTitle;
    @NonNull
    public final RecyclerView privacyRecyclerView;
    @NonNull
    public final View viewNavigationHint;
    @NonNull
    public final NoticeView emptyErrorView;
    @NonNull
    public final FrameLayout hnChangeDetailsTopPattern;
    @NonNull
    public final FrameLayout customToolbar;

    @Nullable
    private LoadingStateViewModel viewModel;

    /** Pending changes: a bit a setter and observed field, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public ChangeDetailsContentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 12, null, sViewsWithIds));
    }

    private ChangeDetailsContentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Declares one observable local field, slot 0, which executeBindings fills with the
        // progress LiveData.
        super(component, root, 1);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hnChangeDetailsBlurPattern = (HnBlurBasePattern) bindings[1];
        this.changeDetailsScroll = (NestedScrollView) bindings[2];
        this.linearLayout = (LinearLayout) bindings[3];
        this.agreementTitle = (HwTextView) bindings[4];
        this.agreementRecyclerView = (RecyclerView) bindings[5];
        this.privacyTitle = (HwTextView) bindings[6];
        this.privacyRecyclerView = (RecyclerView) bindings[7];
        this.viewNavigationHint = (View) bindings[8];
        this.emptyErrorView = (NoticeView) bindings[9];
        this.hnChangeDetailsTopPattern = (FrameLayout) bindings[10];
        this.customToolbar = (FrameLayout) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public LoadingStateViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The model is stored before bit 0x1 is marked, so the pass it requests reads the new model. A
     * null model is accepted and makes the next pass drop the LiveData observation.
     */
    public void setViewModel(@Nullable LoadingStateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == VIEW_MODEL) {
            setViewModel((LoadingStateViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since a full rebind covers any bit already pending. The
            // flag stays non-zero, so hasPendingBindings reports true until the pass runs.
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
        // The loading state changed: bind it again.
        if (localFieldId != 0) {
            // Only slot 0, the progress LiveData, is observed; any other slot is reported as not
            // handled.
            return false;
        }
        synchronized (this) {
            // For slot 0 this sets 1L << 1 = 0x2, the bit between the setter's 0x1 and
            // invalidateAll's 0x4.
            mDirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the model is read, so a change made during the pass leaves
            // hasPendingBindings true again instead of being wiped.
            mDirtyFlags = 0;
        }
        LoadingStateViewModel model = viewModel;
        MutableLiveData<Integer> progress = model == null ? null : model.getStateHolder().getProgressLiveData();
        // Points local field 0 at the current model's LiveData on every pass. Swapping the model
        // moves the observation to the new LiveData, and a null model or LiveData leaves nothing
        // observed.
        updateLiveDataRegistration(0, progress);
        Integer state = progress == null ? null : progress.getValue();
        // A null value (no model, or nothing posted yet) leaves the notice view in the state it
        // last had.
        if (state != null) {
            emptyErrorView.setState(state);
        }
    }
}
