/*
 * Keeps the views of the account detail page in public final fields, so the page reads them
 * directly, and leaves finding them and binding data to the implementation class. The constructor
 * takes the views in the order the fields are declared and stores each one. This class adds no
 * variables or model of its own.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of activity_personal_detail, the account detail page, as PersonalDetailActivity
 * reads it: its blur frame and toolbar, the scrolled content and the account, mobile, real-name,
 * car and commute cards. ActivityPersonalDetailBinding finds the views.
 */
public abstract class PersonalDetailBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBasePattern hnPersonDetailBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnDetailTopBlurPattern;

    @NonNull
    public final FrameLayout mainToolbarContainer;

    @NonNull
    public final HwScrollView personalDetailScroll;

    @NonNull
    public final LinearLayout llDetailContent;

    /**
     * The account row has two text views and a progress bar, and the mobile row below has the same
     * three. The pairs of same-type views only stay in the right fields if the arguments come in
     * order.
     */
    @NonNull
    public final HwTextView signNickName;

    @NonNull
    public final HwTextView nickName;

    @NonNull
    public final ProgressBar accountPb;

    @NonNull
    public final HnListCardLayout bindMobileCard;

    @NonNull
    public final HwTextView signPhoneNumber;

    @NonNull
    public final HwTextView phoneNumber;

    @NonNull
    public final ProgressBar mobilePb;

    @NonNull
    public final HnListCardLayout realNameCard;

    @NonNull
    public final HnListCardLayout carInfoCard;

    @NonNull
    public final HnListCardLayout yoyoCommuteCard;

    /**
     * Arguments map to fields by position, and several neighbours share a type, such as the
     * HwTextViews, the ProgressBars and the list cards. A mix-up still compiles but fills the
     * wrong fields.
     */
    protected PersonalDetailBinding(Object component, View root, int localFieldCount,
            HnBlurBasePattern hnPersonDetailBlurPattern, HnBlurTopContainer hnDetailTopBlurPattern,
            FrameLayout mainToolbarContainer, HwScrollView personalDetailScroll, LinearLayout llDetailContent,
            HwTextView signNickName, HwTextView nickName, ProgressBar accountPb, HnListCardLayout bindMobileCard,
            HwTextView signPhoneNumber, HwTextView phoneNumber, ProgressBar mobilePb, HnListCardLayout realNameCard,
            HnListCardLayout carInfoCard, HnListCardLayout yoyoCommuteCard) {
        // Must run first so the base class holds the root and sets up its observable slots before
        // the fields are assigned.
        super(component, root, localFieldCount);
        this.hnPersonDetailBlurPattern = hnPersonDetailBlurPattern;
        this.hnDetailTopBlurPattern = hnDetailTopBlurPattern;
        this.mainToolbarContainer = mainToolbarContainer;
        this.personalDetailScroll = personalDetailScroll;
        this.llDetailContent = llDetailContent;
        this.signNickName = signNickName;
        this.nickName = nickName;
        this.accountPb = accountPb;
        this.bindMobileCard = bindMobileCard;
        this.signPhoneNumber = signPhoneNumber;
        this.phoneNumber = phoneNumber;
        this.mobilePb = mobilePb;
        this.realNameCard = realNameCard;
        this.carInfoCard = carInfoCard;
        this.yoyoCommuteCard = yoyoCommuteCard;
    }
}
