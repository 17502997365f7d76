/*
 * Wraps the empty prompt, whose root view is itself the TextView, and applies the text and height
 * that TagFlexboxLayoutBinding forwards straight to it; neither value is stored here.
 */
package com.hihonor.hm.content.tag.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout_tag_empty, the prompt that a tag view shows in place of an empty list, at
 * the view's empty height.
 */
public class LayoutTagEmptyBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyPromptView;

    public LayoutTagEmptyBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The cast requires the included layout's root to be a TextView; any other root type
        // throws ClassCastException at construction.
        this.emptyPromptView = (TextView) root;
        setRootTag(root);
    }

    public void setEmptyPrompt(String emptyPrompt) {
        emptyPromptView.setText(emptyPrompt);
    }

    public void setEmptyHeight(int emptyHeight) {
        // With layout params the height is exact. A view without them gets a minimum height
        // instead, so it is still at least that tall.
        ViewGroup.LayoutParams params = emptyPromptView.getLayoutParams();
        if (params != null) {
            params.height = emptyHeight;
            emptyPromptView.setLayoutParams(params);
        } else {
            emptyPromptView.setMinHeight(emptyHeight);
        }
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
