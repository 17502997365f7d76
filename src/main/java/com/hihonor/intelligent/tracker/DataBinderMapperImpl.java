/*
 * Registers ten library binding mappers with data binding and answers its lookups for this module,
 * which binds no layouts itself. collectDependencies hands back the other mappers to consult. Both
 * getDataBinder overloads check a view tag only when tagRequiredIds maps the layout to a positive
 * value, then return null. getLayoutId resolves tags through InnerLayoutIdLookup, and
 * convertBrIdToString maps binding variable ids through InnerBrLookup. All state sits in static
 * tables that are filled when the class loads.
 */
package com.hihonor.intelligent.tracker;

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
     * Maps a layout id to a positive value when its root view must carry a tag. It is built with
     * no entries, so SparseIntArray.get returns its default 0 and the tag check is skipped for
     * every layout.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 10 matches the ten mappers added below, and each call builds new mapper
        // instances.
        List<DataBinderMapper> result = new ArrayList<>(10);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.appconfig.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.switches.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }
 @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        int tagId = tagRequiredIds.get(layoutId);
        // Only a positive mapping enforces the tag; a layout with no entry reads as 0 and passes.
        if (tagId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Null tells the caller this mapper has no binding for layoutId, whether or not the tag
        // check ran.
        return null;
    }
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so any non-null tag falls through to 0, the same result as a null tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
       @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
            int layoutId) {
        // Rejects a null or empty array before view[0] is read, so neither an index error nor a
        // null error reaches the tag check. Only the first view's tag is examined.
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
        // SparseArray.get returns null for an absent key: 5 gives "remindCardBean", while 9 or -1
        // give null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }
    public static class InnerBrLookup {
        /**
         * Keys 0 to 8 are filled densely, so capacity 9 holds them without growth.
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
         * Created empty with capacity 0, so getLayoutId finds no tag in it.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
