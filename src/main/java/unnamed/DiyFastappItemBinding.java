/*
 * Holds the views of one cell in the edited quick-app list and redraws its name and background
 * when the app, the empty flag or the background flag is set. Each setter records its dirty bit
 * and requests a rebind. executeBindings then clears every bit and sets both views from the
 * current values, whichever bit was set.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.exposure.view.ExposureFrameLayout;
import com.hihonor.hiboard.feature_fastapp.R;
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

/**
 * The binding of layout diy_fastapp_item, one cell of the edited quick-app list: the adapter binds
 * its app under the variable id 7012356 and whether it is the empty slot; the name shows the app's.
 */
public class DiyFastappItemBinding extends ViewDataBinding {
    /** The variable id under which DiyFastAppAdapter binds the cell's app. */
    public static final int VARIABLE_DATA = 7012356;

    @NonNull
    public final ExposureFrameLayout exposureControl;
    @NonNull
    public final View fastappBackground;
    @NonNull
    public final View fastappIconLayout;
    @NonNull
    public final HwImageView fastappIcon;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView movingImg;
    @NonNull
    public final ImageView removeImg;
    @NonNull
    public final View fastAppDesc;
    @NonNull
    public final TextView fastappName;

    @Nullable
    private FastApp data;
    private boolean isEmpty;
    @Nullable
    private Boolean showBackground;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public DiyFastappItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are tracked, so onFieldChange never starts a rebind.
        super(bindingComponent, root, 0);
        exposureControl = root.findViewById(R.id.exposure_control);
        fastappBackground = root.findViewById(R.id.fastapp_background);
        fastappIconLayout = root.findViewById(R.id.fastapp_icon_layout);
        fastappIcon = root.findViewById(R.id.fastapp_icon);
        iconView = root.findViewById(R.id.icon_view);
        movingImg = root.findViewById(R.id.moving_img);
        removeImg = root.findViewById(R.id.remove_img);
        fastAppDesc = root.findViewById(R.id.fast_app_desc);
        fastappName = root.findViewById(R.id.fastapp_name);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false, which tells the caller that this binding
        // has no such variable.
        if (variableId != VARIABLE_DATA) {
            return false;
        }
        // A value that is not a FastApp throws ClassCastException here.
        data = (FastApp) variable;
        synchronized (this) {
            // Bit 0x1 marks the app, 0x2 the empty flag and 0x4 the background flag. They are ORed
            // in, so several changes made before one pass all stay pending.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
        return true;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public boolean getIsEmpty() {
        return isEmpty;
    }

    @Nullable
    public Boolean getShowBackground() {
        return showBackground;
    }

    public void setShowBackground(@Nullable Boolean showBackground) {
        this.showBackground = showBackground;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The name is cleared for the empty slot or when no app is bound. For example, isEmpty
        // true with an app set still shows no name.
        fastappName.setText(isEmpty || data == null ? null : data.getServiceName());
        // Only Boolean.TRUE shows the background. False and null both make it INVISIBLE, which
        // keeps its space in the layout.
        fastappBackground.setVisibility(Boolean.TRUE.equals(showBackground) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies above the three setter bits, so a full invalidation stays apart from any
            // single change; any value other than zero keeps hasPendingBindings true.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
