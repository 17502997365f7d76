/*
 * Connects this module to the androidx data binding runtime without supplying any bindings of its
 * own. Both getDataBinder overloads end by returning null, after an optional tag check.
 * collectDependencies points the runtime at six other modules' mappers. The remaining methods
 * answer reverse lookups: BR ids become property names through BrIdHolder, and layout tags become
 * layout ids through LayoutIdHolder, with 0 meaning unknown.
 */
package com.hihonor.intelligent.libfastappcard;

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
     * Layout ids whose root view must carry a tag. SparseIntArray.get returns 0 for a missing key,
     * so only entries stored with a positive value trigger the check.
     */
    public static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Mappers from other modules, so that layouts and BR ids this class cannot resolve can
        // still be found through them. The capacity matches the six entries added below.
        List<DataBinderMapper> result = new ArrayList<>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.libcardmenu.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The check runs before the null return, so an untagged view still throws for a listed
        // layout.
        if (tagRequiredLayouts.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Null tells the caller that this mapper has no binding for layoutId.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array skips the tag check instead of reading view[0].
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
        // SparseArray.get returns null for an id not in the table. For example, 4 gives "position"
        // and 9 gives null.
        String localVal = BrIdHolder.brIdNames.get(localId);
        return localVal;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A null tag and an unknown tag both come back as 0 rather than throwing.
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    public static class LayoutIdHolder {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    public static class BrIdHolder {
        /**
         * Nine names keyed 0 to 8. The static block fills the table the first time the nested
         * class is used, for example by convertBrIdToString.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(9);
        static {
            // "_all" takes id 0, and ids 1 to 8 follow the alphabetical order of their names.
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
