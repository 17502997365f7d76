/*
 * Keeps the summary page's views as final fields, all handed in by a subclass through the
 * protected constructor, and holds the page's view model for that subclass to bind. Each source
 * has a row layout and an on/off switch. Gallery, phone and schedule also carry a list card and a
 * title. Health has a content text and a label for its switch, and sport has a list item and a
 * label. Callers set the model through bindViewModel or setViewModel, which the subclass
 * implements.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of activity_mine_summary, the smart summary page: the switches of the summary's sources
 * (health, sport, phone, schedule, gallery) under the blur pattern. MineSummaryBindingImpl is its
 * implementation.
 */
public abstract class MineSummaryBinding extends ViewDataBinding {
    /**
     * The page's blur base pattern and its top container; this class only stores them and does not
     * configure the blur itself.
     */
    @NonNull
    public final HnBlurBasePattern hnMineSummaryBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnMineSummaryTopBlurPattern;

    @NonNull
    public final LinearLayout llGeneral;

    @NonNull
    public final LinearLayout llMineSummaryContent;

    /**
     * Gallery group: the list card, the row layout, the switch and its title, in the same order as
     * the constructor's parameters.
     */
    @NonNull
    public final HnListCardLayout mineSummaryGallery;

    @NonNull
    public final RelativeLayout mineSummaryGalleryLayout;

    @NonNull
    public final HwSwitch mineSummaryGallerySwitch;

    @NonNull
    public final HwTextView mineSummaryGalleryTitle;

    /**
     * The health group differs from the others: a row layout with a content text beside its
     * switch, and its label is the separate tvMineSummaryHealthSwitch field.
     */
    @NonNull
    public final RelativeLayout mineSummaryHealth;

    @NonNull
    public final HwTextView mineSummaryHealthContent;

    @NonNull
    public final HwSwitch mineSummaryHealthSwitch;

    @NonNull
    public final LinearLayout mineSummaryLayout;

    @NonNull
    public final HnListCardLayout mineSummaryPhone;

    @NonNull
    public final RelativeLayout mineSummaryPhoneLayout;

    @NonNull
    public final HwSwitch mineSummaryPhoneSwitch;

    @NonNull
    public final HwTextView mineSummaryPhoneTitle;

    /**
     * The sport group has no title field; its label is tvMineSummaryRetSport, declared with the
     * health label at the end.
     */
    @NonNull
    public final HnListCardLayout mineSummaryRetSportItem;

    @NonNull
    public final RelativeLayout mineSummaryRetSportLayout;

    @NonNull
    public final HwSwitch mineSummaryRetSportSwitch;

    @NonNull
    public final HnListCardLayout mineSummarySchedule;

    @NonNull
    public final RelativeLayout mineSummaryScheduleLayout;

    @NonNull
    public final HwSwitch mineSummaryScheduleSwitch;

    @NonNull
    public final HwTextView mineSummaryScheduleTitle;

    /**
     * The scroll view and the toolbar container of the page; like every view field here they are
     * final, so they are set once in the constructor.
     */
    @NonNull
    public final HwScrollView mineSummaryScroll;

    @NonNull
    public final FrameLayout mineSummaryToolbarContainer;

    @NonNull
    public final HwTextView tvMineSummaryHealthSwitch;

    @NonNull
    public final HwTextView tvMineSummaryRetSport;

    @Bindable
    protected MineSummaryViewModel mViewModel;

    /**
     * The parameters follow the field order one for one; a subclass that swaps two views of the
     * same type would still compile and store them in the wrong fields.
     */
    protected MineSummaryBinding(Object bindingComponent, View root, int localFieldCount,
            HnBlurBasePattern hnMineSummaryBlurPattern,
            HnBlurTopContainer hnMineSummaryTopBlurPattern,
            LinearLayout llGeneral,
            LinearLayout llMineSummaryContent,
            HnListCardLayout mineSummaryGallery,
            RelativeLayout mineSummaryGalleryLayout,
            HwSwitch mineSummaryGallerySwitch,
            HwTextView mineSummaryGalleryTitle,
            RelativeLayout mineSummaryHealth,
            HwTextView mineSummaryHealthContent,
            HwSwitch mineSummaryHealthSwitch,
            LinearLayout mineSummaryLayout,
            HnListCardLayout mineSummaryPhone,
            RelativeLayout mineSummaryPhoneLayout,
            HwSwitch mineSummaryPhoneSwitch,
            HwTextView mineSummaryPhoneTitle,
            HnListCardLayout mineSummaryRetSportItem,
            RelativeLayout mineSummaryRetSportLayout,
            HwSwitch mineSummaryRetSportSwitch,
            HnListCardLayout mineSummarySchedule,
            RelativeLayout mineSummaryScheduleLayout,
            HwSwitch mineSummaryScheduleSwitch,
            HwTextView mineSummaryScheduleTitle,
            HwScrollView mineSummaryScroll,
            FrameLayout mineSummaryToolbarContainer,
            HwTextView tvMineSummaryHealthSwitch,
            HwTextView tvMineSummaryRetSport) {
        // localFieldCount goes to the base class unchanged, and each view is stored as given, with
        // no null check despite the fields' @NonNull marks.
        super(bindingComponent, root, localFieldCount);
        this.hnMineSummaryBlurPattern = hnMineSummaryBlurPattern;
        this.hnMineSummaryTopBlurPattern = hnMineSummaryTopBlurPattern;
        this.llGeneral = llGeneral;
        this.llMineSummaryContent = llMineSummaryContent;
        this.mineSummaryGallery = mineSummaryGallery;
        this.mineSummaryGalleryLayout = mineSummaryGalleryLayout;
        this.mineSummaryGallerySwitch = mineSummaryGallerySwitch;
        this.mineSummaryGalleryTitle = mineSummaryGalleryTitle;
        this.mineSummaryHealth = mineSummaryHealth;
        this.mineSummaryHealthContent = mineSummaryHealthContent;
        this.mineSummaryHealthSwitch = mineSummaryHealthSwitch;
        this.mineSummaryLayout = mineSummaryLayout;
        this.mineSummaryPhone = mineSummaryPhone;
        this.mineSummaryPhoneLayout = mineSummaryPhoneLayout;
        this.mineSummaryPhoneSwitch = mineSummaryPhoneSwitch;
        this.mineSummaryPhoneTitle = mineSummaryPhoneTitle;
        this.mineSummaryRetSportItem = mineSummaryRetSportItem;
        this.mineSummaryRetSportLayout = mineSummaryRetSportLayout;
        this.mineSummaryRetSportSwitch = mineSummaryRetSportSwitch;
        this.mineSummarySchedule = mineSummarySchedule;
        this.mineSummaryScheduleLayout = mineSummaryScheduleLayout;
        this.mineSummaryScheduleSwitch = mineSummaryScheduleSwitch;
        this.mineSummaryScheduleTitle = mineSummaryScheduleTitle;
        this.mineSummaryScroll = mineSummaryScroll;
        this.mineSummaryToolbarContainer = mineSummaryToolbarContainer;
        this.tvMineSummaryHealthSwitch = tvMineSummaryHealthSwitch;
        this.tvMineSummaryRetSport = tvMineSummaryRetSport;
    }

    public abstract void setViewModel(@Nullable MineSummaryViewModel viewModel);

    /** The same as setViewModel, under the name that the summary page calls. */
    public void bindViewModel(@Nullable MineSummaryViewModel viewModel) {
        // Adds nothing beyond forwarding, so any change in behaviour belongs in the subclass's
        // setViewModel.
        setViewModel(viewModel);
    }
}
