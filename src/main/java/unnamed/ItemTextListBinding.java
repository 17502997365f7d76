/*
 * Declares what an item binding exposes: a root layout, nine text views and two bindable
 * variables, a selection flag and a media ad model. Subclasses pass the inflated views to the
 * constructor, which stores each one in its final field.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemTextListBinding extends ViewDataBinding {
    @NonNull
    public final HwTextView eighthText;
    @NonNull
    public final HwTextView fifthText;
    @NonNull
    public final HwTextView firstText;
    @NonNull
    public final HwTextView fourthText;
    @NonNull
    public final HwTextView ninthText;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts null, as does viewModel; nothing here assigns either one, so code that reads them
     * must handle null.
     */
    @Bindable
    public Boolean selected;
    @NonNull
    public final HwTextView seventhText;
    @NonNull
    public final HwTextView sixthText;
    @NonNull
    public final HwTextView thirdText;
    @Bindable
    public MediaAdData viewModel;
    @NonNull
    public final HwTextView secondText;

    /**
     * The text views after the layout go in order to first through ninth, so a subclass must pass
     * them in that order.
     */
    public ItemTextListBinding(Object obj, View view, int i, LinearLayout linearLayout, HwTextView hwTextView, HwTextView hwTextView2, HwTextView hwTextView3, HwTextView hwTextView4, HwTextView hwTextView5, HwTextView hwTextView6, HwTextView hwTextView7, HwTextView hwTextView8, HwTextView hwTextView9) {
        super(obj, view, i);
        this.rootLayout = linearLayout;
        this.firstText = hwTextView;
        this.secondText = hwTextView2;
        this.thirdText = hwTextView3;
        this.fourthText = hwTextView4;
        this.fifthText = hwTextView5;
        this.sixthText = hwTextView6;
        this.seventhText = hwTextView7;
        this.eighthText = hwTextView8;
        this.ninthText = hwTextView9;
    }
}
