/*
 * Data-binding mapper whose layout-name table and tag-required table have no entries, so its
 * lookups fall back to 0 or null. BrNameMap turns binding variable ids 0 to 10 into their names
 * for convertBrIdToString, and collectDependencies reports no other mappers.
 */
package com.hihonor.intelligent.feature.push;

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
     * SparseIntArray.get gives 0 for a missing key, so while this has no entries no layout counts
     * as needing a tag.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    public static class BrNameMap {
        public static final SparseArray<String> nameByBrId = new SparseArray<>(11);

        static {
            // Id 0 is the catch-all entry; ids outside 0 to 10 come back as null from
            // convertBrIdToString.
            nameByBrId.put(0, "_all");
            nameByBrId.put(1, "calenderCardBean");
            nameByBrId.put(2, "calenderItemCardBean");
            nameByBrId.put(3, "folderViewModel");
            nameByBrId.put(4, "importantDayView3");
            nameByBrId.put(5, "position");
            nameByBrId.put(6, "remindCardBean");
            nameByBrId.put(7, "scheduleInitView");
            nameByBrId.put(8, "taskCardBean");
            nameByBrId.put(9, "taskItemCardBean");
            nameByBrId.put(10, "viewModel");
        }
    }

    public static class LayoutIdMap {
        public static final HashMap<String, Integer> idByLayoutName = new HashMap<>(0);
    }

    public DataBinderMapperImpl() {
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Throws only when the layout is flagged and the view has no tag; otherwise no binding is
        // produced here.
        if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer num;
        // A null or unknown tag gives 0; for example, any tag gives 0 while idByLayoutName is
        // empty.
        if (tag == null || (num = LayoutIdMap.idByLayoutName.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array, an unflagged layout or a tagged first view all return null; only
        // the first view's tag is checked.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        return BrNameMap.nameByBrId.get(id);
    }
}
