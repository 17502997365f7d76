/*
 * Gives typed access to the views of the activity_my_phone layout and holds its two bindable
 * variables, a MyPhoneViewModel and an IActionBarCallback. The static inflate and bind methods go
 * through ViewDataBinding, which builds the concrete subclass. That subclass passes each located
 * view into the constructor, which stores it in a final field. The abstract setters leave it to
 * the subclass to decide how a new variable value marks the layout for rebinding, while the
 * getters here just return the current field values.
 */
package com.hihonor.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.R;
import com.hihonor.express.interfaces.IActionBarCallback;
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.intelligent.NoticeView;

/**
 * Abstract, so the binding logic lives in the subclass; callers should hold this type and get
 * instances from inflate or bind.
 */
public abstract class ActivityMyPhoneBinding extends ViewDataBinding {
    /**
     * A nested binding for an included layout rather than a view, so its own variables are set
     * through that binding object.
     */
    @NonNull
    public final ViewCustomExpressActionBarBinding customActionBar;

    @NonNull
    public final ViewFlipper expressNotificationPhone;

    @NonNull
    public final HwImageView expressIvNextStep;

    @NonNull
    public final HnBlurBasePattern phoneBaseBlur;

    @NonNull
    public final HwScrollView refreshLayout;

    @NonNull
    public final HwRecyclerView rvMyPhoneList;

    @NonNull
    public final HwTextView hwsubheaderTitleRightMyPhone;

    @NonNull
    public final HwColumnLinearLayout llExpressSource;

    @NonNull
    public final HwTextView tvRemind;

    @NonNull
    public final RelativeLayout clMyPhoneAddTitle;

    @NonNull
    public final HwRecyclerView rvAddPhoneList;

    @NonNull
    public final HwColumnLinearLayout llMyPhoneTitleContext;

    @NonNull
    public final LinearLayout expressMyPhoneHead;

    @NonNull
    public final HwTextView hwsubheaderTitleRightAddPhone;

    @NonNull
    public final HnListCardLayout rvExpressRemind;

    @NonNull
    public final NoticeView nvMyPhone;

    @NonNull
    public final HwRecyclerView expressSource;

    @NonNull
    public final LinearLayout expressColumnRemind;

    @NonNull
    public final HwTextView tvAddPhone;

    @NonNull
    public final HnBlurBottomContainer phoneBottomBlur;

    @NonNull
    public final HwTextView tvMyPhoneTitleContext;

    @NonNull
    public final RelativeLayout expressRvPhoneTips;

    @NonNull
    public final HwTextView expressSourceTitle;

    /**
     * Current view model, written by the subclass's setMyPhoneViewModel and null until then.
     */
    @Bindable
    public MyPhoneViewModel mMyPhoneViewModel;

    /**
     * Action bar callback, null until setBar runs; it is set independently of the view model.
     */
    @Bindable
    public IActionBarCallback mBar;

    /**
     * Parameters come in alphabetical order, not field order, and the subclass must pass views in
     * this sequence. Swapping two arguments of the same type, such as the HwTextView ones, would
     * compile but attach the wrong view to a field. _localFieldCount is the number of observable
     * sources the subclass tracks.
     */
    public ActivityMyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout clMyPhoneAddTitle, ViewCustomExpressActionBarBinding customActionBar, LinearLayout expressColumnRemind, HwImageView expressIvNextStep, LinearLayout expressMyPhoneHead, ViewFlipper expressNotificationPhone, RelativeLayout expressRvPhoneTips, HwRecyclerView expressSource, HwTextView expressSourceTitle, HwTextView hwsubheaderTitleRightAddPhone, HwTextView hwsubheaderTitleRightMyPhone, HwColumnLinearLayout llExpressSource, HwColumnLinearLayout llMyPhoneTitleContext, NoticeView nvMyPhone, HnBlurBasePattern phoneBaseBlur, HnBlurBottomContainer phoneBottomBlur, HwScrollView refreshLayout, HwRecyclerView rvAddPhoneList, HnListCardLayout rvExpressRemind, HwRecyclerView rvMyPhoneList, HwTextView tvAddPhone, HwTextView tvMyPhoneTitleContext, HwTextView tvRemind) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clMyPhoneAddTitle = clMyPhoneAddTitle;
        this.customActionBar = customActionBar;
        this.expressColumnRemind = expressColumnRemind;
        this.expressIvNextStep = expressIvNextStep;
        this.expressMyPhoneHead = expressMyPhoneHead;
        this.expressNotificationPhone = expressNotificationPhone;
        this.expressRvPhoneTips = expressRvPhoneTips;
        this.expressSource = expressSource;
        this.expressSourceTitle = expressSourceTitle;
        this.hwsubheaderTitleRightAddPhone = hwsubheaderTitleRightAddPhone;
        this.hwsubheaderTitleRightMyPhone = hwsubheaderTitleRightMyPhone;
        this.llExpressSource = llExpressSource;
        this.llMyPhoneTitleContext = llMyPhoneTitleContext;
        this.nvMyPhone = nvMyPhone;
        this.phoneBaseBlur = phoneBaseBlur;
        this.phoneBottomBlur = phoneBottomBlur;
        this.refreshLayout = refreshLayout;
        this.rvAddPhoneList = rvAddPhoneList;
        this.rvExpressRemind = rvExpressRemind;
        this.rvMyPhoneList = rvMyPhoneList;
        this.tvAddPhone = tvAddPhone;
        this.tvMyPhoneTitleContext = tvMyPhoneTitleContext;
        this.tvRemind = tvRemind;
    }

    public abstract void setMyPhoneViewModel(@Nullable MyPhoneViewModel myPhoneViewModel);

    @Nullable
    public MyPhoneViewModel getMyPhoneViewModel() {
        return mMyPhoneViewModel;
    }

    public abstract void setBar(@Nullable IActionBarCallback bar);

    @Nullable
    public IActionBarCallback getBar() {
        return mBar;
    }

    @NonNull
    public static ActivityMyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_phone, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMyPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMyPhoneBinding>inflateInternal(inflater, R.layout.activity_my_phone, null, false, component);
    }

    /**
     * Binds an already inflated view, which must be the root of activity_my_phone, using the
     * default component.
     */
    public static ActivityMyPhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMyPhoneBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the layout id resolves to this binding type.
        return (ActivityMyPhoneBinding)bind(component, view, R.layout.activity_my_phone);
    }
}
