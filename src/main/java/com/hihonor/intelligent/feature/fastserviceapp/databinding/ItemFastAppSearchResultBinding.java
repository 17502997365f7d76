/*
 * Binds one search result row: the root exposure frame, an icon, a name text and an added mark,
 * plus a FastAppSearchService variable. setVariable accepts the service by its type alone and
 * stores it through setService, and getService returns it. The binding pass clears the pending
 * bits and writes no view from the service.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.hihonor.feed.exposure.view.ExposureFrameLayout;
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/** Binding for layout/item_fast_app_search_result: one found service: its icon, name, the mark shown while it is not yet added, and the service it shows. */
public class ItemFastAppSearchResultBinding extends ViewDataBinding {
    @NonNull
    public final ExposureFrameLayout exposureView;
    @NonNull
    public final HwImageView ivServiceIcon;
    @NonNull
    public final HwTextView tvServiceName;
    @NonNull
    public final View addedMask;
    @Nullable
    protected FastAppSearchService mService;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ItemFastAppSearchResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root must be the feed package's ExposureFrameLayout or this cast throws
        // ClassCastException; the other three views are null if their ids are missing.
        this.exposureView = (ExposureFrameLayout) root;
        this.ivServiceIcon = root.findViewById(R.id.iv_service_icon);
        this.tvServiceName = root.findViewById(R.id.tv_service_name);
        this.addedMask = root.findViewById(R.id.added_mask);
        setRootTag(root);
    }

    @NonNull
    public static ItemFastAppSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the row's own root while the parent supplies layout params,
        // as a RecyclerView adapter needs when it passes attachToParent false.
        View root = inflater.inflate(R.layout.item_fast_app_search_result, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFastAppSearchResultBinding bind(@NonNull View root) {
        return new ItemFastAppSearchResultBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variable id is ignored: setVariable(7, service) stores the service and returns true,
        // while a String for any id returns false. A null value fails instanceof and also returns
        // false, so clearing the service needs setService(null).
        if (variable instanceof FastAppSearchService) {
            setService((FastAppSearchService) variable);
            return true;
        }
        return false;
    }

    public void setService(@Nullable FastAppSearchService service) {
        this.mService = service;
    }

    @Nullable
    public FastAppSearchService getService() {
        // Returns the last service stored, or null if none has been set.
        return mService;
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
            // Any nonzero value keeps hasPendingBindings true until executeBindings zeroes it.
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
