/*
 * Builds and holds the views of the column-subscription screen. The inflated root is a blur
 * pattern view that contains a scroll view with eight label-and-switch topic rows, a confirm
 * button and a blur container. `inflate` creates the layout and passes it to `bind`, which calls
 * the constructor. The constructor looks up each view once on that root. The binding stores one
 * optional `ViewModel` but has no binding expressions, so a binding pass only clears the dirty
 * flags, and `invalidateAll` marks work as pending before it asks for a rebind.
 */
package com.hihonor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.hiboard.R;

/** Binding for layout/activity_column_subscription: the views that its callers reach, looked up by id. */
public class ActivityColumnSubscriptionBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern hnBlurPattern;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final LinearLayout statusPaddingLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView financeLabel;
    @NonNull
    public final HwSwitch financeSwitch;
    @NonNull
    public final TextView entertainmentLabel;
    @NonNull
    public final HwSwitch entertainmentSwitch;
    @NonNull
    public final TextView internationalLabel;
    @NonNull
    public final HwSwitch internationalSwitch;
    @NonNull
    public final TextView militaryLabel;
    @NonNull
    public final HwSwitch militarySwitch;
    @NonNull
    public final TextView technologyLabel;
    @NonNull
    public final HwSwitch technologySwitch;
    @NonNull
    public final TextView gameLabel;
    @NonNull
    public final HwSwitch gameSwitch;
    @NonNull
    public final TextView carLabel;
    @NonNull
    public final HwSwitch carSwitch;
    @NonNull
    public final TextView footballLabel;
    @NonNull
    public final HwSwitch footballSwitch;
    @NonNull
    public final HwButton confirmButton;
    @NonNull
    public final FrameLayout blurContainer;
    /**
     * Stored by `setViewModel` and `setVariable`, but never read while bindings run.
     */
    @Nullable
    protected ViewModel mViewModel;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ActivityColumnSubscriptionBinding(@NonNull View root) {
        // No binding component and zero observed local fields, which matches `onFieldChange`
        // always returning false.
        super((Object) null, root, 0);
        // The root itself is cast to the blur pattern type, so `bind` throws `ClassCastException`
        // for a root view of any other class.
        this.hnBlurPattern = (HnBlurBasePattern) root;
        this.nestedScrollView = root.findViewById(R.id.nested_scroll_view);
        this.statusPaddingLayout = root.findViewById(R.id.status_padding_layout);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.financeLabel = root.findViewById(R.id.finance_label);
        this.financeSwitch = root.findViewById(R.id.finance_switch);
        this.entertainmentLabel = root.findViewById(R.id.entertainment_label);
        this.entertainmentSwitch = root.findViewById(R.id.entertainment_switch);
        this.internationalLabel = root.findViewById(R.id.international_label);
        this.internationalSwitch = root.findViewById(R.id.international_switch);
        this.militaryLabel = root.findViewById(R.id.military_label);
        this.militarySwitch = root.findViewById(R.id.military_switch);
        this.technologyLabel = root.findViewById(R.id.technology_label);
        this.technologySwitch = root.findViewById(R.id.technology_switch);
        this.gameLabel = root.findViewById(R.id.game_label);
        this.gameSwitch = root.findViewById(R.id.game_switch);
        this.carLabel = root.findViewById(R.id.car_label);
        this.carSwitch = root.findViewById(R.id.car_switch);
        this.footballLabel = root.findViewById(R.id.football_label);
        this.footballSwitch = root.findViewById(R.id.football_switch);
        this.confirmButton = root.findViewById(R.id.confirm_button);
        this.blurContainer = root.findViewById(R.id.blur_container);
        // Tags the root with this binding so the data binding library can find it again from the
        // view.
        setRootTag(root);
    }

    @NonNull
    public static ActivityColumnSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityColumnSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so its layout params still come from `parent`.
        // It is then added by hand only when `attachToParent` is true and `parent` is non-null.
        // With a null parent the flag is ignored.
        View root = inflater.inflate(R.layout.activity_column_subscription, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityColumnSubscriptionBinding bind(@NonNull View root) {
        return new ActivityColumnSubscriptionBinding(root);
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
        // The variable id is never checked. Null or any `ViewModel` replaces the stored model and
        // returns true, while anything else returns false and leaves it unchanged; for example,
        // `setVariable(7, "x")` returns false.
        if (variable == null || variable instanceof ViewModel) {
            setViewModel((ViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, a binding pass only marks every change as handled.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag to 1 makes `hasPendingBindings` report true until the next
            // `executeBindings` clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags start at -1, so this is true before the first binding pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never causes a rebind.
        return false;
    }
}
