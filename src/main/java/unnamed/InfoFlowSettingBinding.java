/*
 * Holds the views of the information flow settings screen for a data-binding subclass. The
 * subclass inflates the layout and passes every view to the constructor, except the bottom strip,
 * which is found here by id under the root. All view fields are final, so the set of views is
 * fixed once construction ends, and callers reach the switches, titles and card layouts directly
 * through them. The view model sits in a protected field: the subclass writes it through
 * setViewModel, and getViewModel only reads that field back.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.intelligent.feature.person.presentation.ui.NewsFloatModeChoiceConstraintLayout;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of activity_information, the information flow's setting: the flow's switch, the choice of
 * its display mode and the video, traffic, read and magic switches, under the blur pattern.
 * InformationSettingsBinding is its implementation.
 */
public abstract class InfoFlowSettingBinding extends ViewDataBinding {
    /**
     * Bottom part of the blur pattern; hnInfoBlurPattern and hnInfoTopPattern below make up the
     * rest of it.
     */
    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final NewsFloatModeChoiceConstraintLayout choiceLayout;

    @NonNull
    public final HwImageView diagramInformation;

    @NonNull
    public final HnBlurBasePattern hnInfoBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnInfoTopPattern;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final HwScrollView infoScroll;

    @NonNull
    public final LinearLayout llFlowContent;

    @NonNull
    public final HnListCardLayout magicLayout;

    @NonNull
    public final HwSwitch magicSwitch;

    @NonNull
    public final HwTextView magicTitle;

    @NonNull
    public final RelativeLayout personalizedRecom;

    @NonNull
    public final RelativeLayout readLayout;

    @NonNull
    public final HnListCardLayout readLayoutParent;

    /**
     * Typed as an image view, not an HwSwitch as videoSwitch, trafficSwitch and magicSwitch are,
     * so callers treat it as an image.
     */
    @NonNull
    public final HwImageView readSwitch;

    @NonNull
    public final HwTextView readTitle;

    /**
     * The flow's master switch; the video, traffic, read and magic rows each have a title and a
     * parent card layout of their own.
     */
    @NonNull
    public final HwSwitch switchInformation;

    @NonNull
    public final FrameLayout toolBarContainLayout;

    @NonNull
    public final RelativeLayout trafficLayout;

    @NonNull
    public final HnListCardLayout trafficLayoutParent;

    @NonNull
    public final HwSwitch trafficSwitch;

    @NonNull
    public final HwTextView trafficTitle;

    @NonNull
    public final HwTextView tvInformationTitle;

    @NonNull
    public final RelativeLayout videoLayout;

    @NonNull
    public final HnListCardLayout videoLayoutParent;

    @NonNull
    public final HwSwitch videoSwitch;

    @NonNull
    public final HwTextView videoTitle;

    /** The strip under the content that stands for the navigation bar; hidden when there is none. */
    @NonNull
    public final View bottomSpace;

    /**
     * Null until a model is set; getViewModel hands back whatever is stored here, null included.
     */
    @Nullable
    protected InfoFlowViewModel viewModel;

    /**
     * The view arguments must come in the same order as the assignments below, and each is stored
     * exactly as given, with no check of its own.
     */
    protected InfoFlowSettingBinding(Object bindingComponent, View root, int localFieldCount,
            HnBlurBottomContainer blurBottomContainer,
            NewsFloatModeChoiceConstraintLayout choiceLayout,
            HwImageView diagramInformation,
            HnBlurBasePattern hnInfoBlurPattern,
            HnBlurTopContainer hnInfoTopPattern,
            LinearLayout rootLayout,
            HwScrollView infoScroll,
            LinearLayout llFlowContent,
            HnListCardLayout magicLayout,
            HwSwitch magicSwitch,
            HwTextView magicTitle,
            RelativeLayout personalizedRecom,
            RelativeLayout readLayout,
            HnListCardLayout readLayoutParent,
            HwImageView readSwitch,
            HwTextView readTitle,
            HwSwitch switchInformation,
            FrameLayout toolBarContainLayout,
            RelativeLayout trafficLayout,
            HnListCardLayout trafficLayoutParent,
            HwSwitch trafficSwitch,
            HwTextView trafficTitle,
            HwTextView tvInformationTitle,
            RelativeLayout videoLayout,
            HnListCardLayout videoLayoutParent,
            HwSwitch videoSwitch,
            HwTextView videoTitle) {
        // The base class keeps the binding component, the root view and the count of local
        // observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.blurBottomContainer = blurBottomContainer;
        this.choiceLayout = choiceLayout;
        this.diagramInformation = diagramInformation;
        this.hnInfoBlurPattern = hnInfoBlurPattern;
        this.hnInfoTopPattern = hnInfoTopPattern;
        this.rootLayout = rootLayout;
        this.infoScroll = infoScroll;
        this.llFlowContent = llFlowContent;
        this.magicLayout = magicLayout;
        this.magicSwitch = magicSwitch;
        this.magicTitle = magicTitle;
        this.personalizedRecom = personalizedRecom;
        this.readLayout = readLayout;
        this.readLayoutParent = readLayoutParent;
        this.readSwitch = readSwitch;
        this.readTitle = readTitle;
        this.switchInformation = switchInformation;
        this.toolBarContainLayout = toolBarContainLayout;
        this.trafficLayout = trafficLayout;
        this.trafficLayoutParent = trafficLayoutParent;
        this.trafficSwitch = trafficSwitch;
        this.trafficTitle = trafficTitle;
        this.tvInformationTitle = tvInformationTitle;
        this.videoLayout = videoLayout;
        this.videoLayoutParent = videoLayoutParent;
        this.videoSwitch = videoSwitch;
        this.videoTitle = videoTitle;
        // Looked up under the root by id instead of being taken as an argument, so subclasses pass
        // one view fewer than there are view fields.
        this.bottomSpace = root.findViewById(R.id.bottom_space);
    }

    /**
     * getViewModel reads only the protected viewModel field, so an implementation has to assign
     * that field here for the getter to see the new model.
     */
    public abstract void setViewModel(@Nullable InfoFlowViewModel viewModel);

    @Nullable
    public InfoFlowViewModel getViewModel() {
        // Returns the model as stored, with no copy; null before any call to setViewModel.
        return viewModel;
    }
}
