/*
 * Binds the content tag screen's root view. The constructor finds the toolbar, both tag views and
 * the three state containers by id, then runs executeBindings once so the containers match the
 * initial flags. Each flag drives one container: isLoading the loading part, isEmpty the
 * no-network part and isDataLoaded the content part. Every setter stores its flag and reapplies
 * all three, so the flags are independent and the caller sets the combination it wants.
 */
package com.hihonor.hm.content.tag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hm.content.tag.R;
import com.hihonor.hm.content.tag.view.TagFlexboxLayout;

/**
 * The binding of activity_content_tag (ContentTagActivity): the toolbar, the two tag views, and
 * the loading, no-network and content parts that its three flags show.
 */
public class ActivityContentTagBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TagFlexboxLayout useTagView;

    @NonNull
    public final TagFlexboxLayout disuseTagView;

    @NonNull
    public final View layoutLoading;

    @NonNull
    public final View layoutNoNetwork;

    @NonNull
    public final View layoutContent;

    /**
     * All three flags start false, so the first executeBindings hides all three state containers.
     */
    private boolean isLoading;
    private boolean isDataLoaded;
    private boolean isEmpty;

    public ActivityContentTagBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.useTagView = root.findViewById(R.id.tag_use_layout);
        this.disuseTagView = root.findViewById(R.id.tag_disuse_layout);
        this.layoutLoading = root.findViewById(R.id.layout_loading);
        this.layoutNoNetwork = root.findViewById(R.id.layout_no_network);
        this.layoutContent = root.findViewById(R.id.layout_content);
        setRootTag(root);
        // Must come after the findViewById calls, since executeBindings uses the three container
        // fields.
        executeBindings();
    }

    @NonNull
    public static ActivityContentTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root gets no container layout params and is not
        // attached.
        return new ActivityContentTagBinding(null, inflater.inflate(R.layout.activity_content_tag, null, false));
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        executeBindings();
    }

    public boolean getIsDataLoaded() {
        return isDataLoaded;
    }

    public void setIsDataLoaded(boolean isDataLoaded) {
        this.isDataLoaded = isDataLoaded;
        executeBindings();
    }

    public boolean getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        executeBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are bound; the flags are set only through their typed setters, so a
        // generic setVariable call reports false.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Reapplies the current flags rather than resetting them.
        executeBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        // Each setter applies its binding at once, so nothing is ever pending.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        layoutLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // The no-network part follows isEmpty; there is no separate network flag.
        layoutNoNetwork.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        layoutContent.setVisibility(isDataLoaded ? View.VISIBLE : View.GONE);
    }
}
