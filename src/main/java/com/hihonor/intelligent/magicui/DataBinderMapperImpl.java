/*
 * Gives the androidx data binding runtime this module's lookups while binding no layouts itself.
 * Both getDataBinder overloads may throw for an untagged view of a listed layout, then return
 * null. collectDependencies names six other mappers, with the utils module's mapper where the
 * libfastappcard variant lists libcardmenu. BrIdHolder serves BR-id-to-name lookups, and
 * LayoutIdHolder serves tag-to-layout lookups, with 0 for anything unknown.
 */
package com.hihonor.intelligent.magicui;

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
     * SparseIntArray.get defaults to 0, so a layout id absent from this table never requires a
     * tag.
     */
    public static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Other modules' mappers, consulted for layouts and BR ids this class cannot answer; the
        // capacity equals the six added.
        List<DataBinderMapper> result = new ArrayList<>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (tagRequiredLayouts.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returning null leaves the binding for layoutId to the other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty view array bypasses the check, so view[0] is never read from it.
        if (view == null || view.length == 0) {
        }
        else {
            if (tagRequiredLayouts.get(layoutId) > 0) {
                if (view[0].getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }
    @Override
    public String convertBrIdToString(int localId) {
        // Missing ids yield null from SparseArray.get. For example, 2 gives "calenderItemCardBean"
        // and 12 gives null.
        String localVal = BrIdHolder.brIdNames.get(localId);
        return localVal;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 before the map lookup runs.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        // An unmapped tag also returns 0, the same answer as a null tag.
        return tmpVal == null ? 0 : tmpVal;
    }

    public static class LayoutIdHolder {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    public static class BrIdHolder {
        /**
         * Holds ids 0 through 8, filled by the static block when the nested class is first used.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(9);
        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "calenderCardBean");
            brIdNames.put(2, "calenderItemCardBean");
            brIdNames.put(3, "importantDayView3");
            brIdNames.put(4, "position");
            brIdNames.put(5, "remindCardBean");
            brIdNames.put(6, "scheduleInitView");
            brIdNames.put(7, "taskCardBean");
            brIdNames.put(8, "taskItemCardBean");
        }
    }
}
