/*
 * Serves androidx data binding queries for this module from fixed tables. getLayoutId maps a tag
 * through InnerLayoutIdLookup and falls back to 0, and convertBrIdToString maps a variable id
 * through InnerBrLookup. Each getDataBinder overload checks that a flagged layout's first view has
 * a tag, then returns null. collectDependencies reports no other mappers.
 */
package com.hihonor.intelligent.feature.workspace;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout ids that need a tagged root view are stored with a positive value; missing ids read
     * as 0 and skip the check.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A null tag on a flagged layout is treated as an error and throws instead of returning.
        if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // For example, a tag absent from sKeys gives null here, so the method returns 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns before views[0] is indexed.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
        return result;
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id without an entry, such as -1 or 11.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Maps binding variable ids to their names.
     */
    public static class InnerBrLookup {
        /**
         * Sized for the eleven entries put below, ids 0 to 10.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(11);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "calenderCardBean");
            sKeys.put(2, "calenderItemCardBean");
            sKeys.put(3, "folderViewModel");
            sKeys.put(4, "importantDayView3");
            sKeys.put(5, "position");
            sKeys.put(6, "remindCardBean");
            sKeys.put(7, "scheduleInitView");
            sKeys.put(8, "taskCardBean");
            sKeys.put(9, "taskItemCardBean");
            sKeys.put(10, "viewModel");
        }
    }

}
