/*
 * Maps the privacy protocol feature's data-binding layouts to their generated binding classes. A
 * layout resource id is first turned into a local index from 1 to 9 through LAYOUT_IDS.
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string and
 * builds the matching binding. getLayoutId goes the other way, turning such a tag back into a
 * resource id through LayoutIds. convertBrIdToString turns bindable-property ids into names
 * through BrIds. All three tables are static, filled once in static initializers and shared by
 * every instance.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_privacy_protocol.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityExtendBinding;
import unnamed.ActivityRecommendSwitchLayoutBinding;
import unnamed.ActivityShowPrivacyBinding;
import unnamed.AdapterChangeNoticeItemBinding;
import unnamed.AdapterPresetPermissionHeadBinding;
import unnamed.AdapterPresetPermissonItemBinding;
import unnamed.ChangeDetailsContentBinding;
import unnamed.ChangeNoticeDialogTitleBinding;
import unnamed.PrivacyProtocolBinding;

/**
 * Data binder mapper impl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has to
     * stay free to mean "layout not handled here".
     */
    private static final int LAYOUT_ACTIVITYEXTEND = 1;

    private static final int LAYOUT_ACTIVITYRECOMMENDSWITCHLAYOUT = 2;

    private static final int LAYOUT_ACTIVITYSHOWPRIVACY = 3;

    private static final int LAYOUT_ADAPTERCHANGENOTICEITEM = 4;

    private static final int LAYOUT_ADAPTERPRESETPERMISSIONHEAD = 5;

    private static final int LAYOUT_ADAPTERPRESETPERMISSONITEM = 6;

    private static final int LAYOUT_CHANGEDETAILSCONTENT = 7;

    /**
     * getDataBinder pairs this index, for change_notice_content, with PrivacyProtocolBinding
     * rather than a class named after the layout.
     */
    private static final int LAYOUT_CHANGENOTICECONTENT = 8;

    private static final int LAYOUT_CHANGENOTICEDIALOGTITLE = 9;

    /**
     * Keys are layout resource ids from the imported R class and values are the local indices
     * above; the initial size fits the nine entries. The map is public and mutable, so a put
     * anywhere changes which layouts getDataBinder accepts.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(9);

    static {
        LAYOUT_IDS.put(R.layout.activity_extend, LAYOUT_ACTIVITYEXTEND);
        LAYOUT_IDS.put(R.layout.activity_recommend_switch_layout, LAYOUT_ACTIVITYRECOMMENDSWITCHLAYOUT);
        LAYOUT_IDS.put(R.layout.activity_show_privacy, LAYOUT_ACTIVITYSHOWPRIVACY);
        LAYOUT_IDS.put(R.layout.adapter_change_notice_item, LAYOUT_ADAPTERCHANGENOTICEITEM);
        LAYOUT_IDS.put(R.layout.adapter_preset_permission_head, LAYOUT_ADAPTERPRESETPERMISSIONHEAD);
        LAYOUT_IDS.put(R.layout.adapter_preset_permisson_item, LAYOUT_ADAPTERPRESETPERMISSONITEM);
        LAYOUT_IDS.put(R.layout.change_details_content, LAYOUT_CHANGEDETAILSCONTENT);
        LAYOUT_IDS.put(R.layout.change_notice_content, LAYOUT_CHANGENOTICECONTENT);
        LAYOUT_IDS.put(R.layout.change_notice_dialog_title, LAYOUT_CHANGENOTICEDIALOGTITLE);
    }

    /**
     * Resolves a binding for a single-root view. An unknown layout id returns null. A known id on
     * a view with no tag throws RuntimeException, and a known id whose tag differs from the
     * expected string throws IllegalArgumentException. Example: activity_extend's id maps to 1, so
     * a view tagged "layout/activity_extend_0" yields an ActivityExtendBinding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View view, int layoutId) {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        // Zero means the id is missing from LAYOUT_IDS, and the method skips straight to returning
        // null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYEXTEND: {
                    // Only the _0 tag is accepted. equals is called on the literal, so a tag that
                    // is not a String simply fails the match instead of throwing.
                    if ("layout/activity_extend_0".equals(tag)) {
                        return new ActivityExtendBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_extend is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYRECOMMENDSWITCHLAYOUT: {
                    if ("layout/activity_recommend_switch_layout_0".equals(tag)) {
                        return new ActivityRecommendSwitchLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_recommend_switch_layout is invalid. Received: "
                                    + tag);
                }
                case LAYOUT_ACTIVITYSHOWPRIVACY: {
                    if ("layout/activity_show_privacy_0".equals(tag)) {
                        return new ActivityShowPrivacyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_show_privacy is invalid. Received: " + tag);
                }
                case LAYOUT_ADAPTERCHANGENOTICEITEM: {
                    if ("layout/adapter_change_notice_item_0".equals(tag)) {
                        return new AdapterChangeNoticeItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for adapter_change_notice_item is invalid. Received: " + tag);
                }
                case LAYOUT_ADAPTERPRESETPERMISSIONHEAD: {
                    if ("layout/adapter_preset_permission_head_0".equals(tag)) {
                        return new AdapterPresetPermissionHeadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for adapter_preset_permission_head is invalid. Received: "
                                    + tag);
                }
                case LAYOUT_ADAPTERPRESETPERMISSONITEM: {
                    if ("layout/adapter_preset_permisson_item_0".equals(tag)) {
                        return new AdapterPresetPermissonItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for adapter_preset_permisson_item is invalid. Received: "
                                    + tag);
                }
                case LAYOUT_CHANGEDETAILSCONTENT: {
                    if ("layout/change_details_content_0".equals(tag)) {
                        return new ChangeDetailsContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for change_details_content is invalid. Received: " + tag);
                }
                case LAYOUT_CHANGENOTICECONTENT: {
                    if ("layout/change_notice_content_0".equals(tag)) {
                        // For the change_notice_content tag this case builds a
                        // PrivacyProtocolBinding.
                        return new PrivacyProtocolBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for change_notice_content is invalid. Received: " + tag);
                }
                case LAYOUT_CHANGENOTICEDIALOGTITLE: {
                    if ("layout/change_notice_dialog_title_0".equals(tag)) {
                        return new ChangeNoticeDialogTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for change_notice_dialog_title is invalid. Received: " + tag);
                }
                // Reached only if LAYOUT_IDS holds an index outside 1 to 9; control then leaves
                // the switch and returns null.
                default:
            }
        }
        return null;
    }

    /**
     * Reverses the tag check above. A null or unknown tag gives 0; a known tag gives the layout id
     * stored in LayoutIds, e.g. "layout/change_notice_content_0" gives
     * R.layout.change_notice_content.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.LAYOUT_IDS_BY_TAG.get(tag);
        // An absent key gives 0 here instead of a NullPointerException from unboxing null.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Variant for a layout with several root views. Checked case by case, it returns null or
     * throws. A null or empty array gives null, and so does an unknown layout. A known layout
     * whose first view has no tag throws RuntimeException, while a tagged first view still gives
     * null. Only views[0] is inspected.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Builds a new empty list on each call, so this mapper hands lookups to no other mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
        return result;
    }

    /**
     * SparseArray.get returns null for an id not put in BrIds.
     */
    @Override
    public String convertBrIdToString(int id) {
        return BrIds.NAMES_BY_BR_ID.get(id);
    }

    /**
     * Br id.
     */
    public static class BrIds {
        /**
         * The initial capacity of 14 matches the number of pairs put below. SparseArray keeps its
         * keys sorted, so the order of the puts does not matter.
         */
        public static final SparseArray<String> NAMES_BY_BR_ID = new SparseArray<>(14);

        static {
            NAMES_BY_BR_ID.put(0, "_all");
            NAMES_BY_BR_ID.put(1, "calenderCardBean");
            NAMES_BY_BR_ID.put(2, "calenderItemCardBean");
            NAMES_BY_BR_ID.put(7667712, "changeNotice");
            NAMES_BY_BR_ID.put(7667713, "changeNoticeViewModel");
            NAMES_BY_BR_ID.put(3, "folderViewModel");
            NAMES_BY_BR_ID.put(4, "importantDayView3");
            NAMES_BY_BR_ID.put(5, "position");
            NAMES_BY_BR_ID.put(7667714, "presetPermission");
            NAMES_BY_BR_ID.put(6, "remindCardBean");
            NAMES_BY_BR_ID.put(7, "scheduleInitView");
            NAMES_BY_BR_ID.put(8, "taskCardBean");
            NAMES_BY_BR_ID.put(9, "taskItemCardBean");
            NAMES_BY_BR_ID.put(10, "viewModel");
        }
    }

    /**
     * Layout ids key.
     */
    public static class LayoutIds {
        /**
         * Read by getLayoutId. Each tag here must equal the literal that getDataBinder checks for
         * the same layout, or a tag resolved here is rejected there. With capacity 9 and the
         * default load factor, the nine entries fit without a resize.
         */
        public static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<>(9);

        static {
            LAYOUT_IDS_BY_TAG.put("layout/activity_extend_0", R.layout.activity_extend);
            LAYOUT_IDS_BY_TAG.put("layout/activity_recommend_switch_layout_0",
                    R.layout.activity_recommend_switch_layout);
            LAYOUT_IDS_BY_TAG.put("layout/activity_show_privacy_0", R.layout.activity_show_privacy);
            LAYOUT_IDS_BY_TAG.put("layout/adapter_change_notice_item_0", R.layout.adapter_change_notice_item);
            LAYOUT_IDS_BY_TAG.put("layout/adapter_preset_permission_head_0",
                    R.layout.adapter_preset_permission_head);
            LAYOUT_IDS_BY_TAG.put("layout/adapter_preset_permisson_item_0",
                    R.layout.adapter_preset_permisson_item);
            LAYOUT_IDS_BY_TAG.put("layout/change_details_content_0", R.layout.change_details_content);
            LAYOUT_IDS_BY_TAG.put("layout/change_notice_content_0", R.layout.change_notice_content);
            LAYOUT_IDS_BY_TAG.put("layout/change_notice_dialog_title_0", R.layout.change_notice_dialog_title);
        }
    }
}
