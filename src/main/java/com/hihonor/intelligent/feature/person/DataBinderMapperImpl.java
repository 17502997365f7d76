/*
 * Resolves data binding classes for fourteen layouts of the person feature. LAYOUT_IDS maps each
 * layout resource id to a case number from 1 to 14, and getDataBinder uses that number to check
 * the root view's tag against the expected layout/..._0 string before it constructs the matching
 * binding. LayoutTagLookup works in the other direction, from tag string to resource id, and
 * BrIdLookup turns binding property ids back into names. collectDependencies adds one mapper from
 * another package, so the layouts and ids of that package can be resolved too.
 */
package com.hihonor.intelligent.feature.person;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityFastAppBinding;
import unnamed.ActivityCardsServiceBinding;
import unnamed.ActivityMineSettingBinding;
import unnamed.ActivityPersonalDetailBinding;
import unnamed.ActivityYoyoSettingBinding;
import unnamed.AboutBinding;
import unnamed.AdapterPersonFloorLayoutBinding;
import unnamed.AdapterPersonSelectGroupLayoutBinding;
import unnamed.DefaultSettingBinding;
import unnamed.InformationSettingsBinding;
import unnamed.MineSummaryBindingImpl;
import unnamed.PersonDetailViewLayoutBinding;
import unnamed.PersonalCenterBinding;
import unnamed.SettingsBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Filled in the static block below. Keys are layout resource ids, values are the case numbers
     * used by getDataBinder, and a missing key reads as 0, meaning the layout is not handled here.
     */
    public static final SparseIntArray LAYOUT_IDS;

    public static class BrIdLookup {
        /**
         * Holds 26 entries: ids 0 to 10, the same as the oobe lookup, and a contiguous block of
         * fifteen ids for the properties of this package's own layouts.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(26);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "calenderCardBean");
            brIdNames.put(2, "calenderItemCardBean");
            brIdNames.put(3, "folderViewModel");
            brIdNames.put(4, "importantDayView3");
            brIdNames.put(5, "position");
            brIdNames.put(6, "remindCardBean");
            brIdNames.put(7, "scheduleInitView");
            brIdNames.put(8, "taskCardBean");
            brIdNames.put(9, "taskItemCardBean");
            brIdNames.put(10, "viewModel");
            brIdNames.put(7536640, "aboutViewModel");
            brIdNames.put(7536641, "clickListener");
            brIdNames.put(7536642, "emptyHeight");
            brIdNames.put(7536643, "emptyPrompt");
            brIdNames.put(7536644, "itemBean");
            brIdNames.put(7536645, "personalDetailVModel");
            brIdNames.put(7536646, "personalViewModel");
            brIdNames.put(7536647, "resId");
            brIdNames.put(7536648, "showContent");
            brIdNames.put(7536649, "showEmpty");
            brIdNames.put(7536650, "showLoading");
            brIdNames.put(7536651, "showNoNetWork");
            brIdNames.put(7536652, "showRecycler");
            brIdNames.put(7536653, "summary");
            brIdNames.put(7536654, "title");
        }
    }

    public static class LayoutTagLookup {
        /**
         * Sized for its fourteen entries. Each key is the tag that a bound root view carries: the
         * layout name with a layout/ prefix and a _0 suffix.
         */
        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(14);

        static {
            // For example, layout/activity_about_0 maps to R.layout.activity_about, the same
            // resource that LAYOUT_IDS maps to case 1.
            layoutIdByTag.put("layout/activity_about_0", Integer.valueOf(R.layout.activity_about));
            layoutIdByTag.put("layout/activity_cards_service_0", Integer.valueOf(R.layout.activity_cards_service));
            layoutIdByTag.put("layout/activity_default_page_setting_0", Integer.valueOf(R.layout.activity_default_page_setting));
            layoutIdByTag.put("layout/activity_fast_app_0", Integer.valueOf(R.layout.activity_fast_app));
            layoutIdByTag.put("layout/activity_information_0", Integer.valueOf(R.layout.activity_information));
            layoutIdByTag.put("layout/activity_mine_setting_0", Integer.valueOf(R.layout.activity_mine_setting));
            layoutIdByTag.put("layout/activity_mine_summary_0", Integer.valueOf(R.layout.activity_mine_summary));
            layoutIdByTag.put("layout/activity_personal_center_0", Integer.valueOf(R.layout.activity_personal_center));
            layoutIdByTag.put("layout/activity_personal_detail_0", Integer.valueOf(R.layout.activity_personal_detail));
            layoutIdByTag.put("layout/activity_setting_0", Integer.valueOf(R.layout.activity_setting));
            layoutIdByTag.put("layout/activity_yoyo_setting_0", Integer.valueOf(R.layout.activity_yoyo_setting));
            layoutIdByTag.put("layout/adapter_person_floor_layout_0", Integer.valueOf(R.layout.adapter_person_floor_layout));
            layoutIdByTag.put("layout/adapter_person_select_group_layout_0", Integer.valueOf(R.layout.adapter_person_select_group_layout));
            layoutIdByTag.put("layout/person_detail_view_layout_0", Integer.valueOf(R.layout.person_detail_view_layout));
        }
    }

    static {
        // The array is assigned to LAYOUT_IDS before it is filled. The block runs during class
        // initialization, so the table is complete before any instance method reads it.
        SparseIntArray sparseIntArray = new SparseIntArray(14);
        LAYOUT_IDS = sparseIntArray;
        // These numbers must stay in step with the switch in getDataBinder. Changing a value here
        // without changing its case builds the wrong binding or throws on a valid tag.
        sparseIntArray.put(R.layout.activity_about, 1);
        sparseIntArray.put(R.layout.activity_cards_service, 2);
        sparseIntArray.put(R.layout.activity_default_page_setting, 3);
        sparseIntArray.put(R.layout.activity_fast_app, 4);
        sparseIntArray.put(R.layout.activity_information, 5);
        sparseIntArray.put(R.layout.activity_mine_setting, 6);
        sparseIntArray.put(R.layout.activity_mine_summary, 7);
        sparseIntArray.put(R.layout.activity_personal_center, 8);
        sparseIntArray.put(R.layout.activity_personal_detail, 9);
        sparseIntArray.put(R.layout.activity_setting, 10);
        sparseIntArray.put(R.layout.activity_yoyo_setting, 11);
        sparseIntArray.put(R.layout.adapter_person_floor_layout, 12);
        sparseIntArray.put(R.layout.adapter_person_select_group_layout, 13);
        sparseIntArray.put(R.layout.person_detail_view_layout, 14);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single dependency added below.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new com.hihonor.hm.content.tag.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // A resource id missing from LAYOUT_IDS reads as 0 and returns null before the view is
        // examined.
        int i2 = LAYOUT_IDS.get(i);
        if (i2 <= 0) {
            return null;
        }
        // The tag is checked only once the layout is known to be handled here. A handled layout
        // whose root has no tag is an error, not a null result.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts only its own tag string. A tag from another layout, or a tag that is
        // not that String, fails equals and throws an IllegalArgumentException naming the layout
        // and the tag received.
        switch (i2) {
            case 1:
                if ("layout/activity_about_0".equals(tag)) {
                    // Binding class names do not always follow the layout name. activity_about
                    // builds AboutBinding, and activity_default_page_setting builds
                    // DefaultSettingBinding.
                    return new AboutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_cards_service_0".equals(tag)) {
                    return new ActivityCardsServiceBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_cards_service is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_default_page_setting_0".equals(tag)) {
                    return new DefaultSettingBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_default_page_setting is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_fast_app_0".equals(tag)) {
                    return new ActivityFastAppBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fast_app is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_information_0".equals(tag)) {
                    return new InformationSettingsBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_mine_setting_0".equals(tag)) {
                    return new ActivityMineSettingBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_mine_setting is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_mine_summary_0".equals(tag)) {
                    // activity_mine_summary and activity_setting build the classes ending in Impl,
                    // MineSummaryBindingImpl and SettingsBindingImpl.
                    return new MineSummaryBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_mine_summary is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_personal_center_0".equals(tag)) {
                    return new PersonalCenterBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_personal_center is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_personal_detail_0".equals(tag)) {
                    return new ActivityPersonalDetailBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_personal_detail is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_setting_0".equals(tag)) {
                    return new SettingsBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_yoyo_setting_0".equals(tag)) {
                    return new ActivityYoyoSettingBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_yoyo_setting is invalid. Received: " + tag);
            case 12:
                if ("layout/adapter_person_floor_layout_0".equals(tag)) {
                    return new AdapterPersonFloorLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for adapter_person_floor_layout is invalid. Received: " + tag);
            case 13:
                if ("layout/adapter_person_select_group_layout_0".equals(tag)) {
                    return new AdapterPersonSelectGroupLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for adapter_person_select_group_layout is invalid. Received: " + tag);
            case 14:
                if ("layout/person_detail_view_layout_0".equals(tag)) {
                    return new PersonDetailViewLayoutBinding(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for person_detail_view_layout is invalid. Received: " + tag);
            // Reached only if LAYOUT_IDS holds a positive value outside 1 to 14.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // Only viewArr[0] is inspected. For a handled layout, a tagged first view returns null and
        // an untagged one throws.
        if (viewArr == null || viewArr.length == 0 || LAYOUT_IDS.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String str) {
        Integer layoutId;
        // The first call uses LayoutTagLookup and so runs its static initializer. A null or
        // unknown tag returns 0, while layout/activity_setting_0, for example, returns
        // R.layout.activity_setting.
        if (str == null || (layoutId = LayoutTagLookup.layoutIdByTag.get(str)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    @Override
    public String convertBrIdToString(int i) {
        // Unknown ids give null. For example, 7536648 gives showContent, and 10 gives viewModel.
        return BrIdLookup.brIdNames.get(i);
    }
}
