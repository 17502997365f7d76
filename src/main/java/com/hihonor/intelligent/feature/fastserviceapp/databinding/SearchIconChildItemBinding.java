/*
 * Binds one search icon item. A caller sets the item model through setVariable, which marks a
 * dirty bit and asks for a rebind; the binding framework then runs executeBindings, which puts the
 * model's service name into the title and its icon URL into the image. The dirty flags are guarded
 * by this object's lock and only record that a pass is pending: each pass rebinds both views from
 * the current model.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel;
import com.hihonor.intelligent.base.data.uniformmodel.nodes.PresentInfo;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import unnamed.ImageBindingAdapters;

/**
 * Binding for layout/search_icon_child_item: an icon item of the search lists. The result lists
 * bind their icon service under the variable id 7012360 (itemModel): the icon shows its icon and
 * its service name. SearchPopularServiceAdapter inflates the layout without a binding.
 */
public class SearchIconChildItemBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView image;
    @NonNull
    public final HwTextView title;

    @Nullable
    private UniformModel itemModel;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public SearchIconChildItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are registered, which is why onFieldChange just answers
        // false.
        super(bindingComponent, root, 0);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        // Stores this binding as the root's tag so DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
    }

    @NonNull
    public static SearchIconChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; the view is added
        // by hand below when asked.
        View root = inflater.inflate(R.layout.search_icon_child_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchIconChildItemBinding bind(@NonNull View root) {
        return new SearchIconChildItemBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false so the caller knows this layout has no such variable; a value
        // that is not a UniformModel fails the cast.
        if (variableId != 7012360) {
            return false;
        }
        itemModel = (UniformModel) variable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A null model and a model without icon info both give a null info; then the title gets
        // null text and bindImage receives a null URL.
        PresentInfo info = itemModel == null || itemModel.getIconInfo() == null ? null : itemModel.getIconInfo().getPresentInfo();
        title.setText(info == null ? null : info.getServiceName());
        ImageBindingAdapters.bindImage(image, info == null ? null : info.getIconUrl(), null, null, false, false, 0f);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
