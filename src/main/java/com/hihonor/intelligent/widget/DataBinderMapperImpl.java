/*
 * Registers ten library binding mappers with data binding for a module that binds no layouts of
 * its own. collectDependencies returns those mappers. Both getDataBinder overloads enforce a view
 * tag only for layouts that tagRequiredIds maps to a positive value, and they always return null.
 * getLayoutId and convertBrIdToString answer from the static InnerLayoutIdLookup and InnerBrLookup
 * tables, which are set up at class load.
 */
package com.hihonor.intelligent.widget;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Data binder mapper */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty as built, so SparseIntArray.get gives 0 for any layout and the tag check below never
     * fires.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the ten mappers added; a new list with new instances is built on every call.
        List<DataBinderMapper> result = new ArrayList<>(10);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.appconfig.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.magicui.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }
 @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        int tagId = tagRequiredIds.get(layoutId);
        // 0 means no requirement, so only a positive value leads to the null-tag exception.
        if (tagId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returning null signals that this mapper has no binding, so the lookup is left to other
        // mappers.
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // With an empty map, every tag, for example any layout name, resolves to 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
       @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
            int layoutId) {
        // Checked first so that view[0] is never read from a null or zero-length array; only the
        // first view's tag counts.
        if(view == null || view.length == 0) {
            return null;
        }
        int tagId = tagRequiredIds.get(layoutId);
        if (tagId > 0) {
            Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    @Override
    public String convertBrIdToString(int localId) {
        // Absent ids return null: 7 gives "taskCardBean", while 12 gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }
    public static class InnerBrLookup {
        /**
         * Filled for keys 0 through 8, exactly the nine slots reserved.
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
    public static class InnerLayoutIdLookup {
        /**
         * Left empty with capacity 0, so layout lookups by tag return nothing.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
