/*
 * Maps one layout resource to its data-binding class for the collapse-permanent floor adapter. A
 * layout id is first turned into a local code through layoutCodes. The view's tag is then checked
 * against the expected tag string before the binding is built. getLayoutId runs the reverse lookup
 * from tag to resource id, convertBrIdToString names binding variable ids, and no other mappers
 * are reported as dependencies.
 */
package com.hihonor.intelligent.feature.collapse.permanent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_collapse_permanent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hihonor.intelligent.feature.collapse.permanent.databinding.AdapterCollapsePermanentFloorLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Resource id to local code. SparseIntArray.get returns 0 for an unknown id, which the binders
     * treat as a layout this mapper does not own.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(1);

    static {
        layoutCodes.put(R.layout.adapter_collapse_permanent_floor_layout, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View v, int layoutId) {
        int id = layoutCodes.get(layoutId);
        // Returning null leaves layouts outside this module to other mappers.
        if (id <= 0) {
            return null;
        }
        Object tag = v.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            switch (id) {
                case 1: {
                    // Only the "_0" tag matches, and any other non-null tag on the known layout
                    // throws instead of falling back.
                    if ("layout/adapter_collapse_permanent_floor_layout_0".equals(tag)) {
                        return new AdapterCollapsePermanentFloorLayoutBinding(dataBindingComponent, v);
                    }
                    throw new IllegalArgumentException("The tag for adapter_collapse_permanent_floor_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdsByTag.get(tag);

        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int id = layoutCodes.get(layoutId);
        // For the known layout a tagged first view still yields null, so a multi-view binding is
        // never built here; only an untagged first view throws.
        if ((id <= 0) || (views[0].getTag() != null)) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids 0 to 2 have names, and any other id gives null.
        return BrIdNames.namesById.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<DataBinderMapper>(0);
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(1);

        static {
            layoutIdsByTag.put("layout/adapter_collapse_permanent_floor_layout_0", R.layout.adapter_collapse_permanent_floor_layout);
        }
    }

    public static class BrIdNames {
        public static final SparseArray<String> namesById = new SparseArray<>(3);

        static {
            namesById.put(0, "_all");
            namesById.put(1, "itemModel");
            namesById.put(2, "viewModel");
        }
    }
}
