/*
 * Resolves the recommend dialog module's layouts to their generated binding classes. A static
 * table built at class load turns each R.layout id into a small local index. The single-view
 * getDataBinder switches on that index and then checks the root view's tag before it builds a
 * binding. RecommendLayoutIds maps the tag strings back to layout ids, and RecommendBrIds names
 * the binding variable ids. collectDependencies hands the data module's mapper to the caller, so
 * that module's layouts are resolved as well.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_recommend_dialog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LayoutRecommendDialogBinding;
import unnamed.RecommendItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new com.hihonor.intelligent.feature.recommend.dialog.data.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id that was never put, so a layout from another
        // module falls through to null. For example, R.layout.layout_recommend_dialog gives 2, and
        // the view's tag must then equal "layout/layout_recommend_dialog_0" exactly.
        int localizedLayoutId = recommendLayoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A layout this mapper knows whose root view has no tag cannot be checked, so it
            // throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag check stops a view inflated from another layout from being bound
                    // with the wrong binding class.
                    if ("layout/adapter_recommend_dialog_permanent_list_item_0".equals(tag)) {
                        return new RecommendItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_recommend_dialog_permanent_list_item is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/layout_recommend_dialog_0".equals(tag)) {
                        return new LayoutRecommendDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_recommend_dialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, the same value the index table uses for a layout outside
        // this module.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = RecommendLayoutIds.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This overload returns null in every case. It only throws when the layout is known here
        // and its first view has no tag.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = recommendLayoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id not in brNames, so callers get null for unknown
        // ids.
        String tmpVal = RecommendBrIds.brNames.get(localId);
        return tmpVal;
    }

    /**
     * The values are the case numbers used by getDataBinder. A new layout needs an entry here, a
     * matching case, and a tag in RecommendLayoutIds.
     */
    public static final SparseIntArray recommendLayoutIndexes = new SparseIntArray(2);

    static {
        recommendLayoutIndexes.put(R.layout.adapter_recommend_dialog_permanent_list_item, 1);
        recommendLayoutIndexes.put(R.layout.layout_recommend_dialog, 2);
    }

    public static class RecommendLayoutIds {
        public static final HashMap<String, Integer> tagToLayoutId;

        static {
            tagToLayoutId = new HashMap<String, Integer>(2);
            tagToLayoutId.put("layout/adapter_recommend_dialog_permanent_list_item_0", R.layout.adapter_recommend_dialog_permanent_list_item);
            tagToLayoutId.put("layout/layout_recommend_dialog_0", R.layout.layout_recommend_dialog);
        }
    }

    /**
     * The entry 6422528 sits beside the small ids 0 to 2, and lookups by that exact key still work
     * because SparseArray takes any int key.
     */
    public static class RecommendBrIds {
        public static final SparseArray<String> brNames;

        static {
            final SparseArray<String> tmpVal = new SparseArray<>(4);
            tmpVal.put(0, "_all");
            tmpVal.put(1, "itemModel");
            tmpVal.put(6422528, "permanent");
            tmpVal.put(2, "viewModel");
            brNames = tmpVal;
        }
    }
}
