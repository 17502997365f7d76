/*
 * Maps this module's layout resources and view tags to their data-binding classes. getLayoutId
 * turns a root view's tag string into a layout resource id through InnerLayoutIdLookup.
 * getDataBinder turns that resource id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the view's tag is the expected "layout/<name>_0" string, and builds the matching
 * binding. convertBrIdToString turns numeric binding-variable ids into names through
 * InnerBrLookup. collectDependencies names the base-adapters mapper from the data binding library
 * as this mapper's one dependency.
 */
package com.hihonor.contentcard.myschedule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ScheduleAdapterCalenderItemDefaultCreateBinding;
import unnamed.ScheduleAdapterCalenderItemNormalBinding;
import unnamed.ScheduleInitViewBinding;
import unnamed.ScheduleLayoutMyScheduleCardBinding;
import unnamed.ScheduleLayoutRemindCardItemBinding;
import unnamed.ScheduleLayoutTaskCardItemBinding;
import unnamed.ScheduleViewBinding;
import unnamed.SecondPageScheduleCardBinding;
import unnamed.CalendarPermissionGuideDialogBinding;
import unnamed.FestivalView2Binding;
import unnamed.FestivalView3Binding;
import unnamed.ImportantDayBinding;
import unnamed.ImportantDayView3Binding;
import unnamed.MonthTaskViewBinding;
import unnamed.TaskCloseViewBinding;
import unnamed.TaskItemBinding;
import unnamed.TaskViewBinding;
import unnamed.WeekScheduleBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 18, and each one is a case label in getDataBinder. They must stay
   * distinct and above zero, because a failed SparseIntArray lookup returns 0 and getDataBinder
   * treats anything not above 0 as "not ours".
   */
  private static final int LAYOUT_CALENDARPERMISSIONGUIDEDIALOG = 1;

  private static final int LAYOUT_FESTIVALVIEW2 = 2;

  private static final int LAYOUT_FESTIVALVIEW3 = 3;

  private static final int LAYOUT_IMPORTANTDAYVIEW2 = 4;

  private static final int LAYOUT_IMPORTANTDAYVIEW3 = 5;

  private static final int LAYOUT_MONTHTASKVIEW = 6;

  private static final int LAYOUT_SCHEDULEADAPTERCALENDERITEMDEFAULTCREATE = 7;

  private static final int LAYOUT_SCHEDULEADAPTERCALENDERITEMNORMAL = 8;

  private static final int LAYOUT_SCHEDULEADAPTERTASKITEM = 9;

  private static final int LAYOUT_SCHEDULEINITVIEW = 10;

  private static final int LAYOUT_SCHEDULELAYOUTCALENDERCARDITEM = 11;

  private static final int LAYOUT_SCHEDULELAYOUTMYSCHEDULECARD = 12;

  private static final int LAYOUT_SCHEDULELAYOUTREMINDCARDITEM = 13;

  private static final int LAYOUT_SCHEDULELAYOUTTASKCARDITEM = 14;

  private static final int LAYOUT_SCHEDULEVIEW = 15;

  private static final int LAYOUT_TASKCLOSEVIEW = 16;

  private static final int LAYOUT_TASKVIEW = 17;

  private static final int LAYOUT_WEEKSCHEDULEVIEW = 18;

  /**
   * Keyed by R.layout resource id, with the local code as the value. The capacity of 18 matches
   * the number of entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each layout must be registered in four places that agree with each other: a constant above,
    // a put here, a case in getDataBinder, and a tag entry in InnerLayoutIdLookup. Leaving this
    // put out makes getDataBinder return null for that layout without reading its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendar_permission_guide_dialog, LAYOUT_CALENDARPERMISSIONGUIDEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.festival_view_2, LAYOUT_FESTIVALVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.festival_view_3, LAYOUT_FESTIVALVIEW3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.important_day_view_2, LAYOUT_IMPORTANTDAYVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.important_day_view_3, LAYOUT_IMPORTANTDAYVIEW3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.month_task_view, LAYOUT_MONTHTASKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_adapter_calender_item_default_create, LAYOUT_SCHEDULEADAPTERCALENDERITEMDEFAULTCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_adapter_calender_item_normal, LAYOUT_SCHEDULEADAPTERCALENDERITEMNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_adapter_task_item, LAYOUT_SCHEDULEADAPTERTASKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_init_view, LAYOUT_SCHEDULEINITVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_layout_calender_card_item, LAYOUT_SCHEDULELAYOUTCALENDERCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_layout_my_schedule_card, LAYOUT_SCHEDULELAYOUTMYSCHEDULECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_layout_remind_card_item, LAYOUT_SCHEDULELAYOUTREMINDCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_layout_task_card_item, LAYOUT_SCHEDULELAYOUTTASKCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_view, LAYOUT_SCHEDULEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_close_view, LAYOUT_TASKCLOSEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.task_view, LAYOUT_TASKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.week_schedule_view, LAYOUT_WEEKSCHEDULEVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper. A null tag on a
      // known layout is an error, not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a binding or throws IllegalArgumentException with the tag it
      // received, so no case falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_CALENDARPERMISSIONGUIDEDIALOG: {
          if ("layout/calendar_permission_guide_dialog_0".equals(tag)) {
            return new CalendarPermissionGuideDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_permission_guide_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FESTIVALVIEW2: {
          if ("layout/festival_view_2_0".equals(tag)) {
            return new FestivalView2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for festival_view_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FESTIVALVIEW3: {
          if ("layout/festival_view_3_0".equals(tag)) {
            return new FestivalView3Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for festival_view_3 is invalid. Received: " + tag);
        }
        // The binding class does not always follow the layout name: important_day_view_2 builds
        // ImportantDayBinding, schedule_adapter_task_item builds TaskItemBinding, and
        // schedule_layout_calender_card_item builds SecondPageScheduleCardBinding. Keep these
        // pairings when editing.
        case  LAYOUT_IMPORTANTDAYVIEW2: {
          if ("layout/important_day_view_2_0".equals(tag)) {
            return new ImportantDayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for important_day_view_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_IMPORTANTDAYVIEW3: {
          if ("layout/important_day_view_3_0".equals(tag)) {
            return new ImportantDayView3Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for important_day_view_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_MONTHTASKVIEW: {
          if ("layout/month_task_view_0".equals(tag)) {
            return new MonthTaskViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for month_task_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULEADAPTERCALENDERITEMDEFAULTCREATE: {
          if ("layout/schedule_adapter_calender_item_default_create_0".equals(tag)) {
            return new ScheduleAdapterCalenderItemDefaultCreateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_adapter_calender_item_default_create is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULEADAPTERCALENDERITEMNORMAL: {
          if ("layout/schedule_adapter_calender_item_normal_0".equals(tag)) {
            return new ScheduleAdapterCalenderItemNormalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_adapter_calender_item_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULEADAPTERTASKITEM: {
          if ("layout/schedule_adapter_task_item_0".equals(tag)) {
            return new TaskItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_adapter_task_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULEINITVIEW: {
          if ("layout/schedule_init_view_0".equals(tag)) {
            return new ScheduleInitViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_init_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULELAYOUTCALENDERCARDITEM: {
          if ("layout/schedule_layout_calender_card_item_0".equals(tag)) {
            return new SecondPageScheduleCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_layout_calender_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULELAYOUTMYSCHEDULECARD: {
          if ("layout/schedule_layout_my_schedule_card_0".equals(tag)) {
            return new ScheduleLayoutMyScheduleCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_layout_my_schedule_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULELAYOUTREMINDCARDITEM: {
          if ("layout/schedule_layout_remind_card_item_0".equals(tag)) {
            return new ScheduleLayoutRemindCardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_layout_remind_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULELAYOUTTASKCARDITEM: {
          if ("layout/schedule_layout_task_card_item_0".equals(tag)) {
            return new ScheduleLayoutTaskCardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_layout_task_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULEVIEW: {
          if ("layout/schedule_view_0".equals(tag)) {
            return new ScheduleViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TASKCLOSEVIEW: {
          if ("layout/task_close_view_0".equals(tag)) {
            return new TaskCloseViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for task_close_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TASKVIEW: {
          if ("layout/task_view_0".equals(tag)) {
            return new TaskViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for task_view is invalid. Received: " + tag);
        }
        case  LAYOUT_WEEKSCHEDULEVIEW: {
          if ("layout/week_schedule_view_0".equals(tag)) {
            return new WeekScheduleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for week_schedule_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Binding-variable ids and their names. Id 0 is "_all", and ids 1 to 8 follow the names in
   * alphabetical order. The capacity of 9 matches the number of entries.
   */
  public static class InnerBrLookup {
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

  /**
   * Reverse lookup from tag string to layout resource id. Each key must match, character for
   * character, the string that the corresponding getDataBinder case compares the tag against.
   * Otherwise getLayoutId returns 0 for a tag that getDataBinder would accept.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/calendar_permission_guide_dialog_0", R.layout.calendar_permission_guide_dialog);
      sKeys.put("layout/festival_view_2_0", R.layout.festival_view_2);
      sKeys.put("layout/festival_view_3_0", R.layout.festival_view_3);
      sKeys.put("layout/important_day_view_2_0", R.layout.important_day_view_2);
      sKeys.put("layout/important_day_view_3_0", R.layout.important_day_view_3);
      sKeys.put("layout/month_task_view_0", R.layout.month_task_view);
      sKeys.put("layout/schedule_adapter_calender_item_default_create_0", R.layout.schedule_adapter_calender_item_default_create);
      sKeys.put("layout/schedule_adapter_calender_item_normal_0", R.layout.schedule_adapter_calender_item_normal);
      sKeys.put("layout/schedule_adapter_task_item_0", R.layout.schedule_adapter_task_item);
      sKeys.put("layout/schedule_init_view_0", R.layout.schedule_init_view);
      sKeys.put("layout/schedule_layout_calender_card_item_0", R.layout.schedule_layout_calender_card_item);
      sKeys.put("layout/schedule_layout_my_schedule_card_0", R.layout.schedule_layout_my_schedule_card);
      sKeys.put("layout/schedule_layout_remind_card_item_0", R.layout.schedule_layout_remind_card_item);
      sKeys.put("layout/schedule_layout_task_card_item_0", R.layout.schedule_layout_task_card_item);
      sKeys.put("layout/schedule_view_0", R.layout.schedule_view);
      sKeys.put("layout/task_close_view_0", R.layout.task_close_view);
      sKeys.put("layout/task_view_0", R.layout.task_view);
      sKeys.put("layout/week_schedule_view_0", R.layout.week_schedule_view);
    }
  }
}
