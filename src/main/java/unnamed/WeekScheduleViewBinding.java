/*
 * Data-binding holder for the week_schedule_view layout: a BarChartView in a FrameLayout, six day
 * labels from Monday to Saturday, a divider and the root ConstraintLayout. inflate uses the
 * default binding component and inflates without a parent, so the caller attaches the returned
 * root view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.R;
import com.hihonor.contentcard.myschedule.presentation.view.BarChartView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class WeekScheduleViewBinding extends ViewDataBinding {

  @NonNull
  public final BarChartView barChart;

  @NonNull
  public final HwTextView saturdayText;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final HwTextView thursdayText;

  @NonNull
  public final HwTextView wednesdayText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final HwTextView tuesdayText;

  @NonNull
  public final HwTextView fridayText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final HwTextView mondayText;

  /**
   * Parameter order is divider, chart, container, the six HwTextViews Monday through Saturday,
   * then the root layout; the day views share a type, so a swap still compiles but mislabels days.
   */
  public WeekScheduleViewBinding(Object obj, View view, int i, View view2, BarChartView barChartView, FrameLayout frameLayout, HwTextView hwTextView, HwTextView hwTextView2, HwTextView hwTextView3, HwTextView hwTextView4, HwTextView hwTextView5, HwTextView hwTextView6, ConstraintLayout constraintLayout) {
    super(obj, view, i);
    this.dividerView = view2;
    this.barChart = barChartView;
    this.chartContainer = frameLayout;
    this.mondayText = hwTextView;
    this.tuesdayText = hwTextView2;
    this.wednesdayText = hwTextView3;
    this.thursdayText = hwTextView4;
    this.fridayText = hwTextView5;
    this.saturdayText = hwTextView6;
    this.rootLayout = constraintLayout;
  }

  @NonNull
  public static WeekScheduleViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WeekScheduleViewBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
    // With a null parent and attach set to false, the root gets no layout params from a parent
    // until the caller adds it to one.
    return (WeekScheduleViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.week_schedule_view, null, false, obj);
  }
}
