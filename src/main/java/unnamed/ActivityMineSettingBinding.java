/*
 * Data binding for the mine page's setting screen. It keeps the root and eleven views found by id,
 * plus a MineSettingViewModel the layout never reads. The view model arrives through bindViewModel
 * or through setVariable with id 10, and both only store it without requesting a rebind. The dirty
 * mask starts at -1, so a pending pass is reported from construction. invalidateAll sets it to 1
 * and requests a rebind, and executeBindings resets it to 0.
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
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of activity_mine_setting, the mine page's setting: the page's picture, the switch that
 * shows the mine page by itself and the entry to the smart summary under the blur pattern.
 */
public class ActivityMineSettingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final HnBlurBasePattern hnMineSettingBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnMineSettingTopPattern;

    @NonNull
    public final FrameLayout mineSettingToolbarContainer;

    @NonNull
    public final HwScrollView mineSettingScroll;

    @NonNull
    public final LinearLayout mineSettingLayout;

    @NonNull
    public final HwImageView mineIcon;

    @NonNull
    public final HwSwitch autoMineSwitch;

    @NonNull
    public final HwTextView mineSummaryHeader;

    @NonNull
    public final HnListCardLayout mineSummaryEntry;

    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final View navigationBarEdge;

    /**
     * Protected so subclasses may read it; no view in this class is drawn from it.
     */
    @Nullable
    protected MineSettingViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityMineSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's top-level view has to be a LinearLayout, or this cast throws
        // ClassCastException.
        this.rootLayout = (LinearLayout) root;
        // findViewById returns null for any id not in the inflated layout, leaving that field null
        // despite its NonNull mark.
        this.hnMineSettingBlurPattern = root.findViewById(R.id.hn_mine_setting_blur_pattern);
        this.hnMineSettingTopPattern = root.findViewById(R.id.hn_mine_setting_top_pattern);
        this.mineSettingToolbarContainer = root.findViewById(R.id.mine_setting_tool_bar_container);
        this.mineSettingScroll = root.findViewById(R.id.mine_setting_scroll);
        this.mineSettingLayout = root.findViewById(R.id.ll_mine_setting_content);
        this.mineIcon = root.findViewById(R.id.mine_icon);
        this.autoMineSwitch = root.findViewById(R.id.auto_mine_switch);
        this.mineSummaryHeader = root.findViewById(R.id.mine_summary_header);
        this.mineSummaryEntry = root.findViewById(R.id.mine_summary_entry);
        this.blurBottomContainer = root.findViewById(R.id.blur_bottom_container);
        this.navigationBarEdge = root.findViewById(R.id.navigation_bar_edge);
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Only stores the reference; the views are not touched and no rebind is requested.
     */
    public void bindViewModel(@Nullable MineSettingViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public MineSettingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id but 10 returns false. With id 10, null is stored, and a value of another type
        // throws ClassCastException.
        if (10 != variableId) {
            return false;
        }
        bindViewModel((MineSettingViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so the pass only resets the mask to 0.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later rather than running it now.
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
        // No observable fields are registered, so change callbacks never lead to a rebind.
        return false;
    }
}
