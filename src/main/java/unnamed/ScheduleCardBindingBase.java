package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract binding of the second page's calendar card (layout schedule_layout_calender_card_item):
 * the container that takes one row per schedule and the card's title text.
 * SecondPageScheduleCardBinding implements both setters.
 */
public abstract class ScheduleCardBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout calenderItemContainer;
    @NonNull
    public final HwTextView textView;
    @Bindable
    public SecondPageScheduleData scheduleData;
    @Bindable
    public int position;

    public ScheduleCardBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout calenderItemContainer, HwTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.calenderItemContainer = calenderItemContainer;
        this.textView = textView;
    }

    public abstract void setScheduleData(@Nullable SecondPageScheduleData scheduleData);

    public abstract void setPosition(int position);
}
