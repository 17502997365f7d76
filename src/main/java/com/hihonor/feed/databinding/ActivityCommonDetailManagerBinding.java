/*
 * Wraps the inflated common detail manager screen for its callers. The static inflate methods
 * build the view tree and pass its root to bind. The constructor then resolves each view once into
 * a final field. The root itself must be the blur pattern widget, because it is cast rather than
 * looked up. A ViewModel can be stored through setVariable or setViewModel, but executeBindings
 * never reads it, so storing one changes no view. The dirty flag only records whether a binding
 * pass is still due.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_common_detail_manager: the views that its callers reach, looked up by id. */
public class ActivityCommonDetailManagerBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern hnSettingBlurPattern;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final HnListCardLayout consultItem;
    @NonNull
    public final LinearLayout foldItem;
    @NonNull
    public final HwSwitch switchView;
    @NonNull
    public final HnBlurTopContainer hnSettingTopBlurPattern;
    @NonNull
    public final FrameLayout toolbarContainer;
    /**
     * Read only by getViewModel; no binding pass applies it to the views.
     */
    @Nullable
    protected ViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityCommonDetailManagerBinding(@NonNull View root) {
        // Passes no binding component and zero observed fields, which is why onFieldChange has
        // nothing to react to.
        super((Object) null, root, 0);
        // The root is cast, not found by id, so a layout whose root is another type fails here
        // with ClassCastException.
        this.hnSettingBlurPattern = (HnBlurBasePattern) root;
        this.scrollView = root.findViewById(R.id.scroll_view);
        this.consultItem = root.findViewById(R.id.weather_consult_item);
        this.foldItem = root.findViewById(R.id.fold_item);
        this.switchView = root.findViewById(R.id.switch_view);
        this.hnSettingTopBlurPattern = root.findViewById(R.id.hn_setting_top_blur_pattern);
        this.toolbarContainer = root.findViewById(R.id.toolbar_container);
        setRootTag(root);
    }

    @NonNull
    public static ActivityCommonDetailManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonDetailManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params. Attaching
        // happens below and only when a parent exists, so attachToParent with a null parent leaves
        // the view detached.
        View root = inflater.inflate(R.layout.activity_common_detail_manager, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonDetailManagerBinding bind(@NonNull View root) {
        return new ActivityCommonDetailManagerBinding(root);
    }

    public void setViewModel(@Nullable ViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Nullable
    public ViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variableId is never checked. Null or any ViewModel is stored and reported as
        // handled: setVariable(5, null) clears the model and returns true, while a String is
        // rejected with false.
        if (variable == null || variable instanceof ViewModel) {
            setViewModel((ViewModel) variable);
            return true;
        }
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
            // Only bit 0 is ever set here. hasPendingBindings treats any nonzero value as pending,
            // until requestRebind leads to executeBindings zeroing it.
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
