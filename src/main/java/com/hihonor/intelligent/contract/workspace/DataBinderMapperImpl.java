/*
 * Resolves data-binding variable ids to names for this module and gathers the mappers of every
 * module it builds on, so one lookup can reach all of them. The static tables viewTagIds and
 * LayoutIds.layoutIdMap start empty. On those tables, getDataBinder returns null for a single view
 * or an array, and getLayoutId returns 0. convertBrIdToString reads the nine fixed entries in
 * BrIds. collectDependencies returns ten mapper instances, including those of the welcome and core
 * modules.
 */
package com.hihonor.intelligent.contract.workspace;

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
     * Keyed by layout id. Only a value above 0 makes getDataBinder demand a tagged view, and
     * absent keys read as 0.
     */
    public static final SparseIntArray viewTagIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A negative or zero entry is treated like an absent one, so the tag is checked only for
        // strictly positive values.
        if (viewTagIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // A listed layout whose root has no tag fails here instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String layoutName) {
        // Guarding null keeps HashMap.get from being called with a null key, and the caller gets
        // the same 0 as for an unknown name.
        if (layoutName == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(layoutName);
        // Example: "anything" is not in the empty map, so tmpVal is null and 0 is returned.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // The early return covers a null array, an empty array, an unlisted layout, or a tagged
        // first view. Only the remaining case throws.
        if(view == null || view.length == 0 || viewTagIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        // May be null. Callers get a name only for ids 0 to 8.
        String tmpVal = BrIds.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 10 equals the number of add calls below, so the list does not grow while it is
        // filled.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.card.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.fastapp.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.mainpage.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.monitorlink.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.protocol.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.push.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.scene.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.welcome.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        return result;
    }

    public static class BrIds {
        /**
         * Keys 0 to 8 map to the variable names used in binding expressions, with "_all" at 0.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<String>(9);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put( 1, "calenderCardBean");
            brIdNames.put( 2, "calenderItemCardBean");
            brIdNames.put( 3, "importantDayView3");
            brIdNames.put( 4, "position");
            brIdNames.put( 5, "remindCardBean");
            brIdNames.put( 6, "scheduleInitView");
            brIdNames.put( 7, "taskCardBean");
            brIdNames.put( 8, "taskItemCardBean");
        }
    }

    public static class LayoutIds {
        /**
         * Empty at start, so every name resolves to 0 through getLayoutId.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }
}
