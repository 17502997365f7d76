/*
 * Maps layout resource ids and view tags to binding classes for fifteen battery-card layouts, as
 * an androidx DataBinderMapper subclass. A static SparseIntArray turns each R.layout id into a
 * local constant from 1 to 15. getDataBinder switches on that constant, requires the root view's
 * tag to equal the layout's "layout/<name>_0" string, and constructs the matching binding.
 * getLayoutId goes the other way, from tag to R.layout id, through a HashMap, and
 * convertBrIdToString names property ids through a SparseArray. For any layout not in the table,
 * getDataBinder returns null, and collectDependencies supplies four other mappers.
 */
package com.hihonor.batterycard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.batterycard.databinding.HbBluetoothViewBatteryLevelBindingImpl;
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryBigBigBindingImpl;
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryLeastLeastBindingImpl;
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryMidMidBindingImpl;
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryMidMidNewBindingImpl;
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryMinMinBindingImpl;
import com.hihonor.batterycard.databinding.ItemRecyclerBatteryMinMinNewBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryBigBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryLeastOneBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryLeastOtherBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryMidBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryMidPermissionBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryMinMoreNewBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryMinOneNewBindingImpl;
import com.hihonor.batterycard.databinding.ItemViewBatteryMinTwoNewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 映射表
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so the
     * "localizedLayoutId > 0" checks below treat 0 as a layout that does not belong to this
     * mapper.
     */
    private static final int LAYOUT_HBBLUETOOTHVIEWBATTERYLEVEL = 1;
    private static final int LAYOUT_ITEMRECYCLERBATTERYBIGBIG = 2;
    private static final int LAYOUT_ITEMRECYCLERBATTERYLEASTLEAST = 3;
    private static final int LAYOUT_ITEMRECYCLERBATTERYMIDMID = 4;
    private static final int LAYOUT_ITEMRECYCLERBATTERYMIDMIDNEW = 5;
    private static final int LAYOUT_ITEMRECYCLERBATTERYMINMIN = 6;
    private static final int LAYOUT_ITEMRECYCLERBATTERYMINMINNEW = 7;
    private static final int LAYOUT_ITEMVIEWBATTERYBIG = 8;
    private static final int LAYOUT_ITEMVIEWBATTERYLEASTONE = 9;
    private static final int LAYOUT_ITEMVIEWBATTERYLEASTOTHER = 10;
    private static final int LAYOUT_ITEMVIEWBATTERYMID = 11;
    private static final int LAYOUT_ITEMVIEWBATTERYMIDPERMISSION = 12;
    private static final int LAYOUT_ITEMVIEWBATTERYMINMORENEW = 13;
    private static final int LAYOUT_ITEMVIEWBATTERYMINONENEW = 14;
    private static final int LAYOUT_ITEMVIEWBATTERYMINTWONEW = 15;

    /**
     * Filled once by the static block below with one entry per local id, and only read after that.
     * The capacity of 15 matches those fifteen entries.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hb_bluetooth_view_battery_level, LAYOUT_HBBLUETOOTHVIEWBATTERYLEVEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycler_battery_big_big, LAYOUT_ITEMRECYCLERBATTERYBIGBIG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycler_battery_least_least, LAYOUT_ITEMRECYCLERBATTERYLEASTLEAST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycler_battery_mid_mid, LAYOUT_ITEMRECYCLERBATTERYMIDMID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycler_battery_mid_mid_new, LAYOUT_ITEMRECYCLERBATTERYMIDMIDNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycler_battery_min_min, LAYOUT_ITEMRECYCLERBATTERYMINMIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycler_battery_min_min_new, LAYOUT_ITEMRECYCLERBATTERYMINMINNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_big, LAYOUT_ITEMVIEWBATTERYBIG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_least_one, LAYOUT_ITEMVIEWBATTERYLEASTONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_least_other, LAYOUT_ITEMVIEWBATTERYLEASTOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_mid, LAYOUT_ITEMVIEWBATTERYMID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_mid_permission, LAYOUT_ITEMVIEWBATTERYMIDPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_min_more_new, LAYOUT_ITEMVIEWBATTERYMINMORENEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_min_one_new, LAYOUT_ITEMVIEWBATTERYMINONENEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_battery_min_two_new, LAYOUT_ITEMVIEWBATTERYMINTWONEW);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below. Each call builds new mapper
        // instances rather than reusing earlier ones.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.batterycore.grs.DataBinderMapperImpl());
        result.add(new com.hihonor.batterycore.services.DataBinderMapperImpl());
        result.add(new com.hihonor.magichomecore.utils.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. The layout id chooses the case, and the view's
     * tag must be the exact tag string for that layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id not registered here the lookup yields 0, so the method goes straight to
        // return null without reading the view's tag.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0 ) {
            // Once the layout id has matched, a missing tag is treated as an error and not as a
            // miss, so a null tag throws instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its own layout's tag. For example, the id for
            // item_view_battery_mid paired with the tag "layout/item_view_battery_big_0" throws
            // IllegalArgumentException rather than building either binding.
            switch(localizedLayoutId) {
                case  LAYOUT_HBBLUETOOTHVIEWBATTERYLEVEL: {
                    if("layout/hb_bluetooth_view_battery_level_0".equals(tag)) {
                        // This layout's binding is constructed from a View array, so the single
                        // root is wrapped in a one-element array. Every other case passes the view
                        // directly.
                        return new HbBluetoothViewBatteryLevelBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for hb_bluetooth_view_battery_level is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECYCLERBATTERYBIGBIG: {
                    if("layout/item_recycler_battery_big_big_0".equals(tag)) {
                        return new ItemRecyclerBatteryBigBigBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recycler_battery_big_big is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECYCLERBATTERYLEASTLEAST: {
                    if("layout/item_recycler_battery_least_least_0".equals(tag)) {
                        return new ItemRecyclerBatteryLeastLeastBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recycler_battery_least_least is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECYCLERBATTERYMIDMID: {
                    if("layout/item_recycler_battery_mid_mid_0".equals(tag)) {
                        return new ItemRecyclerBatteryMidMidBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recycler_battery_mid_mid is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECYCLERBATTERYMIDMIDNEW: {
                    if("layout/item_recycler_battery_mid_mid_new_0".equals(tag)) {
                        return new ItemRecyclerBatteryMidMidNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recycler_battery_mid_mid_new is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECYCLERBATTERYMINMIN: {
                    if("layout/item_recycler_battery_min_min_0".equals(tag)) {
                        return new ItemRecyclerBatteryMinMinBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recycler_battery_min_min is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMRECYCLERBATTERYMINMINNEW: {
                    if("layout/item_recycler_battery_min_min_new_0".equals(tag)) {
                        return new ItemRecyclerBatteryMinMinNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_recycler_battery_min_min_new is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYBIG: {
                    if("layout/item_view_battery_big_0".equals(tag)) {
                        return new ItemViewBatteryBigBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_big is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYLEASTONE: {
                    if("layout/item_view_battery_least_one_0".equals(tag)) {
                        return new ItemViewBatteryLeastOneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_least_one is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYLEASTOTHER: {
                    if("layout/item_view_battery_least_other_0".equals(tag)) {
                        return new ItemViewBatteryLeastOtherBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_least_other is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYMID: {
                    if("layout/item_view_battery_mid_0".equals(tag)) {
                        return new ItemViewBatteryMidBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_mid is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYMIDPERMISSION: {
                    if("layout/item_view_battery_mid_permission_0".equals(tag)) {
                        return new ItemViewBatteryMidPermissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_mid_permission is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYMINMORENEW: {
                    if("layout/item_view_battery_min_more_new_0".equals(tag)) {
                        return new ItemViewBatteryMinMoreNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_min_more_new is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYMINONENEW: {
                    if("layout/item_view_battery_min_one_new_0".equals(tag)) {
                        return new ItemViewBatteryMinOneNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_min_one_new is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMVIEWBATTERYMINTWONEW: {
                    if("layout/item_view_battery_min_two_new_0".equals(tag)) {
                        return new ItemViewBatteryMinTwoNewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_view_battery_min_two_new is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP. Every local id from
        // 1 to 15 has a case that either returns or throws.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value as an unknown tag, so 0 is the single "no layout"
        // result.
        if (tag == null) {
            return 0;
        }
        // Keys have the exact form "layout/<name>_0", so a tag without that suffix or prefix finds
        // nothing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The result is an R.layout id, not one of the local 1 to 15 constants, or 0 when the tag
        // is absent.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Multi-root variant. A null or empty array returns null before any lookup, which keeps the
     * views[0] access below in range.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0 ) {
            // Only the first view's tag is checked; the whole array is then passed to the binding.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only hb_bluetooth_view_battery_level has a case here. The other fourteen local ids
            // match no case and fall through to return null.
            switch(localizedLayoutId) {
                case  LAYOUT_HBBLUETOOTHVIEWBATTERYLEVEL: {
                    if("layout/hb_bluetooth_view_battery_level_0".equals(tag)) {
                        return new HbBluetoothViewBatteryLevelBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for hb_bluetooth_view_battery_level is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id without an entry. For example, 5 is not among the
        // keys 0 to 4, so convertBrIdToString(5) returns null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Id-to-name table read by convertBrIdToString. It is filled once in its static initializer,
     * and the private constructor keeps it from being instantiated.
     */
    public static class InnerBrLookup {
        /**
         * Sized 5 for the keys 0 to 4 put below, each mapped to one property name.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "isFirstPos");
            sKeys.put(2, "viewData");
            sKeys.put(3, "viewModel");
            sKeys.put(4, "viewmodel");
        }

        private InnerBrLookup() {}
    }

    /**
     * Tag-to-layout table read by getLayoutId. Its keys are the same strings getDataBinder
     * compares against, so both must change together when a layout is added or renamed.
     */
    public static class InnerLayoutIdLookup {
        /**
         * Sized for the fifteen tags put below, one per entry in INTERNAL_LAYOUT_ID_LOOKUP.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

        static {
            // Values are fully qualified R.layout ids, so getLayoutId returns resource ids
            // directly.
            sKeys.put("layout/hb_bluetooth_view_battery_level_0", com.hihonor.batterycard.R.layout.hb_bluetooth_view_battery_level);
            sKeys.put("layout/item_recycler_battery_big_big_0", com.hihonor.batterycard.R.layout.item_recycler_battery_big_big);
            sKeys.put("layout/item_recycler_battery_least_least_0", com.hihonor.batterycard.R.layout.item_recycler_battery_least_least);
            sKeys.put("layout/item_recycler_battery_mid_mid_0", com.hihonor.batterycard.R.layout.item_recycler_battery_mid_mid);
            sKeys.put("layout/item_recycler_battery_mid_mid_new_0", com.hihonor.batterycard.R.layout.item_recycler_battery_mid_mid_new);
            sKeys.put("layout/item_recycler_battery_min_min_0", com.hihonor.batterycard.R.layout.item_recycler_battery_min_min);
            sKeys.put("layout/item_recycler_battery_min_min_new_0", com.hihonor.batterycard.R.layout.item_recycler_battery_min_min_new);
            sKeys.put("layout/item_view_battery_big_0", com.hihonor.batterycard.R.layout.item_view_battery_big);
            sKeys.put("layout/item_view_battery_least_one_0", com.hihonor.batterycard.R.layout.item_view_battery_least_one);
            sKeys.put("layout/item_view_battery_least_other_0", com.hihonor.batterycard.R.layout.item_view_battery_least_other);
            sKeys.put("layout/item_view_battery_mid_0", com.hihonor.batterycard.R.layout.item_view_battery_mid);
            sKeys.put("layout/item_view_battery_mid_permission_0", com.hihonor.batterycard.R.layout.item_view_battery_mid_permission);
            sKeys.put("layout/item_view_battery_min_more_new_0", com.hihonor.batterycard.R.layout.item_view_battery_min_more_new);
            sKeys.put("layout/item_view_battery_min_one_new_0", com.hihonor.batterycard.R.layout.item_view_battery_min_one_new);
            sKeys.put("layout/item_view_battery_min_two_new_0", com.hihonor.batterycard.R.layout.item_view_battery_min_two_new);
        }

        /**
         * Private constructor, so the class is used only through its static sKeys map.
         */
        private InnerLayoutIdLookup() {}
    }
}
