/*
 * Finds three views of widget_notice_in_top_view_hos by id on the inflated root and keeps them for
 * the tip view to set up itself. The layout has no variables and this binding keeps no dirty
 * flags: invalidateAll and executeBindings do nothing, and hasPendingBindings is always false.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of widget_notice_in_top_view_hos, the network tip over a notice view
 * (com.dorbebex.noticeview.NetWorkNoticeTipView): the tip's text and the setting entry beside it.
 */
public class NetWorkNoticeTipViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout tipLayout;

    @NonNull
    public final HwTextView tipTextView;

    @NonNull
    public final HwTextView settingView;

    /**
     * findViewById returns null for any id the inflated layout lacks.
     */
    public NetWorkNoticeTipViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tipLayout = root.findViewById(R.id.tip_layout);
        this.tipTextView = root.findViewById(R.id.tip_text_view);
        this.settingView = root.findViewById(R.id.setting_view);
        // Stores this binding on the root so that it can be found from the view.
        setRootTag(root);
    }

    @NonNull
    public static NetWorkNoticeTipViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached and added below only when attachToParent is set and a
        // parent is given.
        View root = inflater.inflate(R.layout.widget_notice_in_top_view_hos, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new NetWorkNoticeTipViewBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no flags, so a pass is never reported as pending.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
