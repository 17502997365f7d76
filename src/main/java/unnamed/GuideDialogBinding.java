/*
 * Data-binding base class for a guide dialog layout that keeps its views in final fields so
 * callers reach them without lookups. These views are a pager, a page indicator, close, next and
 * done buttons, and the root, action and content layouts. The subclass passes each view to the
 * constructor, which stores them after handing the remaining arguments to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.dialog.presentation.widget.GuideDialogViewPager;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;

public abstract class GuideDialogBinding extends ViewDataBinding {

    @NonNull public final HwButton closeButton;
    @NonNull public final RelativeLayout rootLayout;
    @NonNull public final LinearLayout actionLayout;
    @NonNull public final HwDotsPageIndicator pageIndicator;
    @NonNull public final HwButton nextButton;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final HwButton doneButton;
    @NonNull public final GuideDialogViewPager viewPager;

    public GuideDialogBinding(Object obj, View root, int index, HwButton closeButton,
            RelativeLayout rootLayout, LinearLayout actionLayout, HwDotsPageIndicator pageIndicator,
            HwButton nextButton, LinearLayout contentLayout, HwButton doneButton, GuideDialogViewPager viewPager) {
        // obj, root and index go unchanged to ViewDataBinding, which must be constructed before
        // the fields are assigned.
        super(obj, root, index);
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.actionLayout = actionLayout;
        this.pageIndicator = pageIndicator;
        this.nextButton = nextButton;
        this.contentLayout = contentLayout;
        this.doneButton = doneButton;
        this.viewPager = viewPager;
    }
}
