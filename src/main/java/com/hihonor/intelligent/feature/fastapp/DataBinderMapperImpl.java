/*
 * Maps this module's layout resource ids to binding classes. The data binding library calls
 * getDataBinder with an inflated root view to get that view's binding. It calls getLayoutId with
 * the tag found on a layout's root to get the resource id back. convertBrIdToString gives the
 * variable names for BR ids.
 */
package com.hihonor.intelligent.feature.fastapp;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_fastapp.R;

import unnamed.DiyFastappItemBinding;
import unnamed.FastAppFloorItemBinding;
import unnamed.FastAppFloorItemEmptyBinding;

/** The data-binding mapper of the quick-app feature: the floor's cell and its empty slot, and the edited list's cell. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each layout is checked by id in turn, and a new binding is built over the given root for
        // the first match.
        if (layoutId == R.layout.adapter_fastapp_floor_item) {
            return new FastAppFloorItemBinding(component, view);
        }
        if (layoutId == R.layout.adapter_fastapp_floor_item_empty) {
            return new FastAppFloorItemEmptyBinding(component, view);
        }
        if (layoutId == R.layout.diy_fastapp_item) {
            return new DiyFastappItemBinding(component, view);
        }
        // Null means this mapper has no binding for the layout, so the caller can look elsewhere.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts is bound from several root views, so every call here yields null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The tag is the layout's name with the suffix "_0", as set on its root view; an exact
        // string match is required.
        if ("layout/adapter_fastapp_floor_item_0".equals(tag)) {
            return R.layout.adapter_fastapp_floor_item;
        }
        if ("layout/adapter_fastapp_floor_item_empty_0".equals(tag)) {
            return R.layout.adapter_fastapp_floor_item_empty;
        }
        if ("layout/diy_fastapp_item_0".equals(tag)) {
            return R.layout.diy_fastapp_item;
        }
        // Zero is returned for any tag that is not one of the three above.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 is the library's "_all" entry; ids 1 and 2 are the two bindable variables; any
        // other id gives null.
        switch (localId) {
            case 0:
                return "_all";
            case 1:
                return "fastApp";
            case 2:
                return "itemLongClickable";
            default:
                return null;
        }
    }
}
