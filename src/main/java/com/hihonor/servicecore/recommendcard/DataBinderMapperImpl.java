/*
 * Resolves data-binding layouts for the recommend-card views. A layout resource id is first turned
 * into a small index (1 to 16), and that index then picks which binding class to build for a view.
 * The view's tag must equal the matching "layout/<name>_0" string, or construction fails. The
 * class also turns tag strings back into layout ids and binding-variable ids into names, and it
 * names one dependent mapper.
 */
package com.hihonor.servicecore.recommendcard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ItemRCardEmptyTypeFourBinding;
import unnamed.ItemRCardEmptyTypeOneBinding;
import unnamed.ItemRCardEmptyTypeThreeBinding;
import unnamed.ItemRCardEmptyTypeTwoBinding;
import unnamed.ItemRCardIconBinding;
import unnamed.ItemRCardWidgetV1Binding;
import unnamed.ItemRCardWidgetV1MagicOsBinding;
import unnamed.ItemRCardWidgetV1NewBinding;
import unnamed.ItemRCardWidgetV2Binding;
import unnamed.ItemRCardWidgetV4Binding;
import unnamed.ItemRCardWidgetV5Binding;
import unnamed.ItemRCardWidgetV6Binding;
import unnamed.ItemRCardWidgetV7Binding;
import unnamed.ItemRCardWidgetV8Binding;
import unnamed.ItemRCardWidgetV9Binding;
import unnamed.ViewRCardRecyclerBinding;

/**
 * Lookups read only static tables filled in static initialisers, so the mapper holds no
 * per-instance state.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps a layout resource id to the internal index used by getDataBinder.
    public static final SparseIntArray layoutIds = new SparseIntArray(16);

    static {
        // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
        // "layout not handled here". The numbers must match the case labels in getDataBinder.
        layoutIds.put(R.layout.item_r_card_empty_type_four, 1);
        layoutIds.put(R.layout.item_r_card_empty_type_one, 2);
        layoutIds.put(R.layout.item_r_card_empty_type_three, 3);
        layoutIds.put(R.layout.item_r_card_empty_type_two, 4);
        layoutIds.put(R.layout.item_r_card_icon, 5);
        layoutIds.put(R.layout.item_r_card_widget_v1, 6);
        layoutIds.put(R.layout.item_r_card_widget_v1_magic_os, 7);
        layoutIds.put(R.layout.item_r_card_widget_v1_new, 8);
        layoutIds.put(R.layout.item_r_card_widget_v2, 9);
        layoutIds.put(R.layout.item_r_card_widget_v4, 10);
        layoutIds.put(R.layout.item_r_card_widget_v5, 11);
        layoutIds.put(R.layout.item_r_card_widget_v6, 12);
        layoutIds.put(R.layout.item_r_card_widget_v7, 13);
        layoutIds.put(R.layout.item_r_card_widget_v8, 14);
        layoutIds.put(R.layout.item_r_card_widget_v9, 15);
        layoutIds.put(R.layout.view_r_card_recycler, 16);
    }

    /**
     * Maps binding-variable ids to their names for convertBrIdToString; id 0 is the catch-all name
     * "_all".
     */
    public static class BrIdLookup {
        public static final SparseArray<String> brNames = new SparseArray<>(3);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "itemModel");
            brNames.put(2, "viewModel");
        }
    }

    /**
     * Keys are the tag strings a root view carries for each layout, always the layout name with
     * the "_0" suffix, so getLayoutId can map a tag back to its resource id.
     */
    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIdsByName = new HashMap<>(16);

        static {
            layoutIdsByName.put("layout/item_r_card_empty_type_four_0", R.layout.item_r_card_empty_type_four);
            layoutIdsByName.put("layout/item_r_card_empty_type_one_0", R.layout.item_r_card_empty_type_one);
            layoutIdsByName.put("layout/item_r_card_empty_type_three_0", R.layout.item_r_card_empty_type_three);
            layoutIdsByName.put("layout/item_r_card_empty_type_two_0", R.layout.item_r_card_empty_type_two);
            layoutIdsByName.put("layout/item_r_card_icon_0", R.layout.item_r_card_icon);
            layoutIdsByName.put("layout/item_r_card_widget_v1_0", R.layout.item_r_card_widget_v1);
            layoutIdsByName.put("layout/item_r_card_widget_v1_magic_os_0", R.layout.item_r_card_widget_v1_magic_os);
            layoutIdsByName.put("layout/item_r_card_widget_v1_new_0", R.layout.item_r_card_widget_v1_new);
            layoutIdsByName.put("layout/item_r_card_widget_v2_0", R.layout.item_r_card_widget_v2);
            layoutIdsByName.put("layout/item_r_card_widget_v4_0", R.layout.item_r_card_widget_v4);
            layoutIdsByName.put("layout/item_r_card_widget_v5_0", R.layout.item_r_card_widget_v5);
            layoutIdsByName.put("layout/item_r_card_widget_v6_0", R.layout.item_r_card_widget_v6);
            layoutIdsByName.put("layout/item_r_card_widget_v7_0", R.layout.item_r_card_widget_v7);
            layoutIdsByName.put("layout/item_r_card_widget_v8_0", R.layout.item_r_card_widget_v8);
            layoutIdsByName.put("layout/item_r_card_widget_v9_0", R.layout.item_r_card_widget_v9);
            layoutIdsByName.put("layout/view_r_card_recycler_0", R.layout.view_r_card_recycler);
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout this class does not know gives index 0 and ends the lookup with null instead of
        // an exception.
        int i = layoutIds.get(layoutId);
        if (i <= 0) {
            return null;
        }
        // The tag is checked before the switch, so an untagged view of a known layout always
        // throws, whatever its index.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: for R.layout.item_r_card_icon the index is 5, so the tag must equal
        // "layout/item_r_card_icon_0" to get an ItemRCardIconBinding; any other tag throws
        // IllegalArgumentException, which names the expected layout and the tag received.
        switch (i) {
            case 1:
                if ("layout/item_r_card_empty_type_four_0".equals(tag)) {
                    return new ItemRCardEmptyTypeFourBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_empty_type_four is invalid. Received: " + tag);
            case 2:
                if ("layout/item_r_card_empty_type_one_0".equals(tag)) {
                    return new ItemRCardEmptyTypeOneBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_empty_type_one is invalid. Received: " + tag);
            case 3:
                if ("layout/item_r_card_empty_type_three_0".equals(tag)) {
                    return new ItemRCardEmptyTypeThreeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_empty_type_three is invalid. Received: " + tag);
            case 4:
                if ("layout/item_r_card_empty_type_two_0".equals(tag)) {
                    return new ItemRCardEmptyTypeTwoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_empty_type_two is invalid. Received: " + tag);
            case 5:
                if ("layout/item_r_card_icon_0".equals(tag)) {
                    return new ItemRCardIconBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_icon is invalid. Received: " + tag);
            case 6:
                if ("layout/item_r_card_widget_v1_0".equals(tag)) {
                    return new ItemRCardWidgetV1Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v1 is invalid. Received: " + tag);
            case 7:
                if ("layout/item_r_card_widget_v1_magic_os_0".equals(tag)) {
                    return new ItemRCardWidgetV1MagicOsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v1_magic_os is invalid. Received: " + tag);
            case 8:
                if ("layout/item_r_card_widget_v1_new_0".equals(tag)) {
                    return new ItemRCardWidgetV1NewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v1_new is invalid. Received: " + tag);
            case 9:
                if ("layout/item_r_card_widget_v2_0".equals(tag)) {
                    return new ItemRCardWidgetV2Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v2 is invalid. Received: " + tag);
            case 10:
                if ("layout/item_r_card_widget_v4_0".equals(tag)) {
                    return new ItemRCardWidgetV4Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v4 is invalid. Received: " + tag);
            case 11:
                if ("layout/item_r_card_widget_v5_0".equals(tag)) {
                    return new ItemRCardWidgetV5Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v5 is invalid. Received: " + tag);
            case 12:
                if ("layout/item_r_card_widget_v6_0".equals(tag)) {
                    return new ItemRCardWidgetV6Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v6 is invalid. Received: " + tag);
            case 13:
                if ("layout/item_r_card_widget_v7_0".equals(tag)) {
                    return new ItemRCardWidgetV7Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v7 is invalid. Received: " + tag);
            case 14:
                if ("layout/item_r_card_widget_v8_0".equals(tag)) {
                    return new ItemRCardWidgetV8Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v8 is invalid. Received: " + tag);
            case 15:
                if ("layout/item_r_card_widget_v9_0".equals(tag)) {
                    return new ItemRCardWidgetV9Binding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_r_card_widget_v9 is invalid. Received: " + tag);
            case 16:
                if ("layout/view_r_card_recycler_0".equals(tag)) {
                    return new ViewRCardRecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_r_card_recycler is invalid. Received: " + tag);
            // Only indexes outside 1 to 16 reach here; the static table never produces one, so the
            // null below is the fallback for that case.
            default:
                break;
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The result is null for a null or empty array, for an unknown layout, or when the first
        // view has a tag. Only the first view is checked, and this method builds no binding in any
        // case.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Reached only when the array is non-empty, the layout is known, and the first view has no
        // tag.
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer num;
        // A null tag or a tag missing from the table both give 0. Example:
        // "layout/item_r_card_widget_v2_0" gives R.layout.item_r_card_widget_v2, while
        // "layout/item_r_card_widget_v2" without the suffix gives 0.
        if (tag == null || (num = LayoutIdLookup.layoutIdsByName.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0, 1 or 2.
        return BrIdLookup.brNames.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The list has exactly one entry, the data binding library's base-adapters mapper, so it
        // is reported alongside this mapper.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
