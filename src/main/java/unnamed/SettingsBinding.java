/*
 * Abstract data binding for a settings layout. It stores fourteen views taken from the inflated
 * hierarchy and a bindable PersonViewModel. Subclasses implement setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class SettingsBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final HnBlurBasePattern blurBasePattern;

    @NonNull
    public final HnBlurTopContainer blurTopContainer;

    @NonNull
    public final HwImageView iconView;

    @NonNull
    public final HwImageView arrowView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final HwScrollView scrollView;

    @NonNull
    public final HnListCardLayout firstCardLayout;

    @NonNull
    public final HnListCardLayout secondCardLayout;

    @NonNull
    public final HwTextView titleView;

    @NonNull
    public final HwTextView summaryView;

    @NonNull
    public final HwSwitch toggleSwitch;

    @NonNull
    public final LinearLayout switchContainer;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Public and not final, unlike the views. Because setViewModel is abstract here, how this
     * field is set and rebound depends on the subclass.
     */
    @Bindable
    public PersonViewModel viewModel;

    /**
     * Parameter order differs from field order: iconView arrives second, while blurBasePattern
     * arrives eighth. There are same-typed pairs (two HwImageView, two HnListCardLayout, two
     * LinearLayout, two HwTextView), so a caller that swaps a pair still compiles but fills the
     * wrong fields.
     */
    public SettingsBinding(Object obj, View view, int i, HnBlurBottomContainer hnBlurBottomContainer,
        HwImageView hwImageView, LinearLayout linearLayout, HwImageView hwImageView2,
        HwScrollView hwScrollView,
        HnListCardLayout hnListCardLayout, HwTextView hwTextView, HnBlurBasePattern
        hnBlurBasePattern, HnBlurTopContainer hnBlurTopContainer, HnListCardLayout
        hnListCardLayout2,
        LinearLayout linearLayout2, HwSwitch hwSwitch, HwTextView hwTextView2,
        FrameLayout frameLayout) {
        // obj is the binding component, view is the root, and i is the number of observed local
        // fields, as the base class expects.
        super(obj, view, i);
        this.blurBottomContainer = hnBlurBottomContainer;
        this.iconView = hwImageView;
        this.contentLayout = linearLayout;
        this.arrowView = hwImageView2;
        this.scrollView = hwScrollView;
        this.firstCardLayout = hnListCardLayout;
        this.titleView = hwTextView;
        this.blurBasePattern = hnBlurBasePattern;
        this.blurTopContainer = hnBlurTopContainer;
        this.secondCardLayout = hnListCardLayout2;
        this.switchContainer = linearLayout2;
        this.toggleSwitch = hwSwitch;
        this.summaryView = hwTextView2;
        this.frameContainer = frameLayout;
    }

    public abstract void setViewModel(@Nullable PersonViewModel personViewModel);
}
