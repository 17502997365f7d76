/*
 * Wraps one inflated tag row. The constructor looks up the name text and the icon image, and
 * TagAdapter's onBindViewHolder pushes values through setItemBean and setResId straight to those
 * views. Nothing is stored or deferred, so executeBindings and invalidateAll have no work.
 */
package com.hihonor.hm.content.tag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hm.content.tag.R;
import com.hihonor.hm.content.tag.bean.TagItemBean;

/**
 * The binding of layout_recycler_item, one tag of a tag view: its name and the add or remove icon
 * of the view's operation.
 */
public class LayoutRecyclerItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView tagName;

    @NonNull
    public final ImageView tagIcon;

    public LayoutRecyclerItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tagName = root.findViewById(R.id.tag_name);
        this.tagIcon = root.findViewById(R.id.tag_icon);
        setRootTag(root);
    }

    @NonNull
    public static LayoutRecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached, so the parent's layout params apply; the root is added by
        // hand only when asked. TagAdapter passes false because RecyclerView attaches rows itself.
        View root = inflater.inflate(R.layout.layout_recycler_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new LayoutRecyclerItemBinding(null, root);
    }

    public void setItemBean(@Nullable TagItemBean itemBean) {
        // A null bean shows an empty name instead of leaving a recycled row's old text.
        tagName.setText(itemBean == null ? "" : itemBean.getTagName());
    }

    public void setResId(int resId) {
        // TagAdapter passes either the add icon or the remove icon here, depending on its
        // operation.
        tagIcon.setImageResource(resId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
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
