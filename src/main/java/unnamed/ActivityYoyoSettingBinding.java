/*
 * Binds activity_yoyo_setting with no bound values. The constructor takes the inflated root as the
 * root LinearLayout and looks up the other views by id. The view model is only stored in
 * mViewModel, for the page to read back through getViewModel. executeBindings, invalidateAll and
 * hasPendingBindings only track the dirty flags: no view takes a value from the model, and
 * onFieldChange observes nothing.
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
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;

/**
 * Binding of activity_yoyo_setting, the YOYO suggestions setting: the page's picture and its
 * switch under the blur pattern, with the navigation bar's space.
 */
public class ActivityYoyoSettingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final HnBlurBasePattern hnYoyoSettingBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnYoyoSettingTopPattern;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final HwScrollView yoyoSettingScroll;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final HwImageView yoyoIcon;

    @NonNull
    public final HwSwitch yoyoSwitch;

    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final View navigationBarSpace;

    @Nullable
    protected YoyoSettingViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityYoyoSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observed fields. The views are looked up directly with findViewById, not through
        // mapBindings.
        super(bindingComponent, root, 0);
        // The cast requires the layout's root element to be a LinearLayout; any other root throws
        // ClassCastException here.
        this.rootLayout = (LinearLayout) root;
        // Each lookup returns null if root holds no view with that id.
        this.hnYoyoSettingBlurPattern = root.findViewById(R.id.hn_yoyo_setting_blur_pattern);
        this.hnYoyoSettingTopPattern = root.findViewById(R.id.hn_yoyo_setting_top_pattern);
        this.toolbarContainer = root.findViewById(R.id.yoyo_setting_tool_bar_container);
        this.yoyoSettingScroll = root.findViewById(R.id.yoyo_setting_scroll);
        this.contentLayout = root.findViewById(R.id.ll_yoyo_setting_content);
        this.yoyoIcon = root.findViewById(R.id.yoyo_icon);
        this.yoyoSwitch = root.findViewById(R.id.yoyo_switch);
        this.blurBottomContainer = root.findViewById(R.id.blur_bottom_container);
        this.navigationBarSpace = root.findViewById(R.id.navigation_bar_space);
        // Clears the root's plain tag. setRootTag then attaches this binding to the root.
        root.setTag(null);
        setRootTag(root);
    }

    public void setViewModel(@Nullable YoyoSettingViewModel viewModel) {
        // Only stores the model. No dirty bit is set and no pass is scheduled, since no view reads
        // the model.
        this.mViewModel = viewModel;
    }

    @Nullable
    public YoyoSettingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 10 is taken, and it is taken as the view model; every other id returns
        // false.
        if (10 != variableId) {
            return false;
        }
        setViewModel((YoyoSettingViewModel) variable);
        return true;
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
            // The constructor never calls this, but mDirtyFlags starts at -1, so a first pass is
            // still pending until executeBindings clears it.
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
