/*
 * Serves androidx data binding queries for this module and points the framework at nine other
 * modules' mappers. Its own tables supply no layouts: getLayoutId returns 0 for null or unknown
 * tags, and each getDataBinder overload returns null once the tag rule in tagRequiredIds passes.
 * collectDependencies builds the list of dependent mappers, and convertBrIdToString names variable
 * ids 0 to 8 from InnerBrLookup.
 */
package com.hihonor.intelligent.libappmarketinstall;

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
     * A positive entry marks a layout whose root view must have a tag; ids that are not stored
     * read as 0.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The short-circuit keeps a null view from being read when the layout has no entry.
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
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read; below, only the first view's
        // tag is checked.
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
        // Capacity 9 matches the nine adds; each call builds new mapper instances in this fixed
        // order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.magicui.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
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
        // Null for any id without an entry, e.g. 9.
        return tmpVal;
    }

    /**
     * Maps binding variable ids to their names.
     */
    public static class InnerBrLookup {
        /**
         * Nine entries, without folderViewModel or viewModel, so a name can sit at a different id
         * than in tables that hold those two: "position" is 4 here.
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
