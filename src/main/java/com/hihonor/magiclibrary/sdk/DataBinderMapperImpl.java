/*
 * Resolves bindings in two steps. The layout resource id is first turned into a local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. Then the view's tag must equal that layout's tag string before a
 * binding is created. getLayoutId makes the reverse step, from tag to resource id.
 */
package com.hihonor.magiclibrary.sdk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import unnamed.ItemHilibraryDialogGuidePageBinding;

/**
 * Binding mapper of the library SDK module, as the data-binding compiler writes it: its one
 * layout is the guide dialog's page (item_hilibrary_dialog_guide_page).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ITEMHILIBRARYDIALOGGUIDEPAGE = 1;

    /**
     * SparseIntArray.get returns 0 for a missing key, so any layout not put here resolves to code
     * 0. That is why the local codes start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hilibrary_dialog_guide_page,
                LAYOUT_ITEMHILIBRARYDIALOGGUIDEPAGE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Code 0 means the layout isn't handled by this mapper, and the method returns null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A handled layout without a tag can't be checked, so this is treated as an error
                // rather than a miss.
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == LAYOUT_ITEMHILIBRARYDIALOGGUIDEPAGE) {
                // Only the exact tag string is accepted. Any other tag on this layout throws.
                if ("layout/item_hilibrary_dialog_guide_page_0".equals(tag)) {
                    return new ItemHilibraryDialogGuidePageBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_hilibrary_dialog_guide_page is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is read. The method throws if that tag is missing and
            // otherwise returns null.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any tag other than the guide page's, including null, gives 0.
        if ("layout/item_hilibrary_dialog_guide_page_0".equals(tag)) {
            return R.layout.item_hilibrary_dialog_guide_page;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Gives null for every BR id.
        return null;
    }
}
