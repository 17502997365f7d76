/*
 * Data binding for the service cards setting page. It keeps the root and twelve views found by id,
 * plus an AutoCollapseViewModel that the layout itself never reads. Callers supply the view model
 * through setViewModel or through setVariable with id 10, and both only store it. The dirty mask
 * goes from -1 at construction (pending) to 1 after invalidateAll, which also requests a rebind.
 * It returns to 0 when executeBindings runs, so hasPendingBindings is true until the first pass.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

/**
 * Binding of activity_cards_service, the service cards setting: the page's picture, the recall
 * centre, the automatic card collapse switch and the permission list entries under the blur
 * pattern.
 */
public class ActivityCardsServiceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final HnBlurBasePattern hnCardServiceBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnCardServiceTopPattern;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final HwScrollView cardsServiceScroll;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final HwImageView cardServiceIcon;

    @NonNull
    public final HnListCardLayout autoCollapseCard;

    @NonNull
    public final HwSwitch autoCollapseSwitch;

    @NonNull
    public final HnListCardLayout permissionListCard;

    @NonNull
    public final HnListCardLayout recallCenterCard;

    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final View navigationBarSpace;

    /**
     * Protected so subclasses may read it; nothing in this class renders from it.
     */
    @Nullable
    protected AutoCollapseViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityCardsServiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root must be a LinearLayout; any other view type fails here with ClassCastException.
        this.rootLayout = (LinearLayout) root;
        // Plain findViewById lookups return null for an id the layout lacks, despite the NonNull
        // marks.
        this.hnCardServiceBlurPattern = root.findViewById(R.id.hn_card_service_blur_pattern);
        this.hnCardServiceTopPattern = root.findViewById(R.id.hn_card_service_top_pattern);
        this.toolbarContainer = root.findViewById(R.id.card_service_tool_bar_container);
        this.cardsServiceScroll = root.findViewById(R.id.cards_service_scroll);
        this.contentLayout = root.findViewById(R.id.ll_card_service_content);
        this.cardServiceIcon = root.findViewById(R.id.card_service_icon);
        this.autoCollapseCard = root.findViewById(R.id.auto_collapse_card);
        this.autoCollapseSwitch = root.findViewById(R.id.auto_collapse_switch);
        this.permissionListCard = root.findViewById(R.id.permission_list_card);
        this.recallCenterCard = root.findViewById(R.id.recall_center_card);
        this.blurBottomContainer = root.findViewById(R.id.blur_bottom_container);
        this.navigationBarSpace = root.findViewById(R.id.navigation_bar_space);
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(@Nullable AutoCollapseViewModel viewModel) {
        // Only stores the reference; no view is updated and no rebind is requested.
        this.mViewModel = viewModel;
    }

    @Nullable
    public AutoCollapseViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 10 is the view model's variable. Any other id is refused with false so the caller
        // knows it was not taken. A value of another type passed with id 10 throws
        // ClassCastException, while null is stored as is.
        if (10 != variableId) {
            return false;
        }
        setViewModel((AutoCollapseViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a pass rather than running one now.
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
        // Returns false because no observable fields are registered (local field count 0).
        return false;
    }
}
