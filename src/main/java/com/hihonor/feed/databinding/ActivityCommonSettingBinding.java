/*
 * Wraps the inflated common settings screen. inflate builds the view tree and hands its root to
 * bind. The constructor resolves each view once into a final field: the scroll view, both
 * switches, the recommend and read rows, the top blur container and the toolbar frame. The root is
 * cast to the blur pattern widget. With no variables and no observed fields, a binding pass only
 * clears the pending flag.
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
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_common_setting: the views that its callers reach, looked up by id. */
public class ActivityCommonSettingBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern hnSettingBlurPattern;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final HwSwitch informationSwitch;
    @NonNull
    public final LinearLayout recommendItem;
    @NonNull
    public final HwSwitch recommendSwitch;
    @NonNull
    public final LinearLayout readItem;
    @NonNull
    public final HnBlurTopContainer hnSettingTopBlurPattern;
    @NonNull
    public final FrameLayout toolbarContainer;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityCommonSettingBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The root must be the blur pattern widget; any other root type throws ClassCastException.
        this.hnSettingBlurPattern = (HnBlurBasePattern) root;
        // Each id must exist under the root, since findViewById gives null for an absent one.
        this.scrollView = root.findViewById(R.id.scroll_view);
        this.informationSwitch = root.findViewById(R.id.information_switch);
        this.recommendItem = root.findViewById(R.id.recommend_item);
        this.recommendSwitch = root.findViewById(R.id.recommend_switch);
        this.readItem = root.findViewById(R.id.read_item);
        this.hnSettingTopBlurPattern = root.findViewById(R.id.hn_setting_top_blur_pattern);
        this.toolbarContainer = root.findViewById(R.id.toolbar_container);
        setRootTag(root);
    }

    @NonNull
    public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes layout params here. The view joins it below only if
        // attachToParent is true and the parent is non-null.
        View root = inflater.inflate(R.layout.activity_common_setting, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonSettingBinding bind(@NonNull View root) {
        return new ActivityCommonSettingBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // The layout declares no variables, so every id and value is rejected with false.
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
        // Setting a nonzero flag makes hasPendingBindings true until requestRebind leads to
        // executeBindings resetting it to zero.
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
