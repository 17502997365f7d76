/*
 * Maps data-binding variable ids to their names for this module and names the six mappers it
 * relies on. getDataBinder and getLayoutId consult the static tables viewTagIds and
 * LayoutIds.layoutIdMap, which start empty. On those tables, no binding is returned and no layout
 * id other than 0 is found. The static BrIds table is filled once when its class initialises.
 * collectDependencies returns new mapper objects on every call, so callers receive a separate list
 * each time.
 */
package com.hihonor.intelligent.core;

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
     * Holds the layouts whose root view must be tagged. A missing key reads as 0, which counts as
     * not required.
     */
    public static final SparseIntArray viewTagIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Only a layout mapped to a positive value reaches the tag check. Otherwise null is
        // returned at once.
        if (viewTagIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String layoutName) {
        // Returns 0 for null input, the same value used for a name the map does not hold.
        if (layoutName == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(layoutName);
        // Example: an empty layoutIdMap gives null for any name, which maps to 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // view[0] is dereferenced only after the null and length checks pass, so an empty or null
        // array returns null instead of failing.
        if(view == null || view.length == 0 || viewTagIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        // A missing id yields null rather than an exception.
        String tmpVal = BrIds.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 6 matches the six mappers added, and the list order is the order of the add
        // calls.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }

    public static class BrIds {
        /**
         * Sized for nine entries, ids 0 through 8, which the static block fills in order.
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
         * Starts empty, so getLayoutId finds no name.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }
}
