/*
 * Picks one of four list-item binding classes, in l, m, s and xl sizes, for the permanent list
 * adapter. Each layout resource id maps to a code from 1 to 4 in layoutCodes. getDataBinder
 * switches on that code, checks that the view carries the matching "_0" tag and builds the binding
 * class from the recall package. LayoutIds holds the reverse table from tag to resource id for
 * getLayoutId, and BrIdNames maps variable ids to names. A layout entered in layoutCodes but not
 * in LayoutIds would bind but resolve to 0 by tag.
 */
package com.hihonor.intelligent.feature.permanent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_permanent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import recall.AdapterPermanentListItemLBinding;
import recall.AdapterPermanentListItemMBinding;
import recall.AdapterPermanentListItemSBinding;
import recall.AdapterPermanentListItemXlBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, and the binder
     * reads 0 as an unknown layout.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(4);

    static {
        layoutCodes.put(R.layout.adapter_permanent_list_item_l, 1);
        layoutCodes.put(R.layout.adapter_permanent_list_item_m, 2);
        layoutCodes.put(R.layout.adapter_permanent_list_item_s, 3);
        layoutCodes.put(R.layout.adapter_permanent_list_item_xl, 4);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View v, int layoutId) {
        // Example: R.layout.adapter_permanent_list_item_s gives code 3, so only the "_s_0" tag is
        // accepted below.
        int id = layoutCodes.get(layoutId);
        if (id <= 0) {
            return null;
        }
        Object tag = v.getTag();
        if (tag == null) {
            // A known layout without a tag is an error, since the tag is what confirms the view
            // was inflated from that layout.
            throw new RuntimeException("view must have a tag");
        } else {
            // Each case accepts exactly one tag string. A tag from another size, such as the m tag
            // on the l layout, throws IllegalArgumentException naming the received tag.
            switch (id) {
                case 1: {
                    if ("layout/adapter_permanent_list_item_l_0".equals(tag)) {
                        return new AdapterPermanentListItemLBinding(dataBindingComponent, v);
                    }
                    throw new IllegalArgumentException("The tag for adapter_permanent_list_item_l is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/adapter_permanent_list_item_m_0".equals(tag)) {
                        return new AdapterPermanentListItemMBinding(dataBindingComponent, v);
                    }
                    throw new IllegalArgumentException("The tag for adapter_permanent_list_item_m is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/adapter_permanent_list_item_s_0".equals(tag)) {
                        return new AdapterPermanentListItemSBinding(dataBindingComponent, v);
                    }
                    throw new IllegalArgumentException("The tag for adapter_permanent_list_item_s is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/adapter_permanent_list_item_xl_0".equals(tag)) {
                        return new AdapterPermanentListItemXlBinding(dataBindingComponent, v);
                    }
                    throw new IllegalArgumentException("The tag for adapter_permanent_list_item_xl is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the code is outside 1 to 4.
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
        // Multiple views of a known layout return null when the first is tagged and throw when it
        // is untagged, so no binding is built in either case.
        if ((id <= 0) || (views[0].getTag() != null)) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIdNames.namesById.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<DataBinderMapper>(0);
    }

    public static class LayoutIds {
        /**
         * Keys are the same tag strings the binder checks, each paired with the resource id of its
         * size.
         */
        public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(4);

        static {
            layoutIdsByTag.put("layout/adapter_permanent_list_item_l_0", R.layout.adapter_permanent_list_item_l);
            layoutIdsByTag.put("layout/adapter_permanent_list_item_m_0", R.layout.adapter_permanent_list_item_m);
            layoutIdsByTag.put("layout/adapter_permanent_list_item_s_0", R.layout.adapter_permanent_list_item_s);
            layoutIdsByTag.put("layout/adapter_permanent_list_item_xl_0", R.layout.adapter_permanent_list_item_xl);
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
