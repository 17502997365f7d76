/*
 * Answers androidx data binding queries for this module and delegates to the nine dependent
 * mappers listed in collectDependencies. The layout side is empty: getLayoutId turns null or
 * unknown tags into 0. For layouts flagged in tagRequiredIds, the getDataBinder overloads check
 * that the root view carries a tag, then return null. convertBrIdToString names variable ids 0 to
 * 8 from InnerBrLookup.
 */
package com.hihonor.intelligent.libcardmenu;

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
     * Maps a layout id to a flag; a value above 0 demands a tagged root view, and get gives 0 for
     * ids that are not stored.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag check runs only for flagged layouts, so unflagged ones accept even a null view.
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
        // For example, a tag with no entry yields null from the map and 0 from the method.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returning early keeps views[0] from throwing on a null or empty array.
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
        // Capacity 9 equals the number of mappers added; the list and its mappers are created anew
        // on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.appconfig.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.popupstrategy.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.widget.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        // Ids without an entry, such as 9, give null.
        return tmpVal;
    }

    /**
     * Maps binding variable ids to their names.
     */
    public static class InnerBrLookup {
        /**
         * Ids here run 0 to 8 and differ from tables that also hold folderViewModel and viewModel:
         * "taskCardBean" is 7 here.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(9);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "calenderCardBean");
            sKeys.put(2, "calenderItemCardBean");
            sKeys.put(3, "importantDayView3");
            sKeys.put(4, "position");
            sKeys.put(5, "remindCardBean");
            sKeys.put(6, "scheduleInitView");
            sKeys.put(7, "taskCardBean");
            sKeys.put(8, "taskItemCardBean");
        }
    }

}
