/*
 * Binds a personal-center layout to a PersonalViewModel. The constructors map the inflated view
 * tree into typed view fields; executeBindings then copies titles and a nickname from the view
 * model's info LiveData into text views, and shows one of two sections based on its logged-in
 * LiveData. Every input change sets a bit in mDirtyFlags under the object lock and requests a
 * rebind. executeBindings takes and clears those bits and refreshes only the views whose inputs
 * changed. It also registers the LiveData observers, so onFieldChange callbacks can only arrive
 * after the first bind.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PersonalCenterBinding extends PersonalCenterBindingBase  {
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the 38-slot array that mapBindings fills; only slots 12 to
     * 37 come from ids. For example, btn_login lands in slot 20, which the three-argument
     * constructor casts to a button.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.hn_blur_pattern, 12);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.hn_blur_top, 13);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.tool_bar_contain_layout, 14);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.scrollView, 15);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.ll_content, 16);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_info_ll, 17);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_head, 18);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.tv_sub_title, 19);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.btn_login, 20);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.yoyo_advise_item, 21);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.service_item, 22);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.cards_item, 23);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.cards_item_more_image, 24);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.info_flow, 25);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.info_flow_more_image, 26);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.mine_item, 27);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.mine_item_more_image, 28);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_detail_item, 29);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.personal_detail_more_image, 30);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.settings_item_root, 31);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.settings_item, 32);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.settings_more_image, 33);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.helper_item_hnListCardLayout, 34);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.helper_item, 35);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.empty_view, 36);
        sViewsWithIds.put(com.hihonor.hiboard.feature_person.R.id.blur_bottom_container, 37);
    }

    /**
     * Inflation entry point: 38 is one more than the highest slot index used, 37, so every mapped
     * view has a place in the array.
     */
    public PersonalCenterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the base class expects, so a layout whose view at a slot has
     * another type fails here with ClassCastException. The 2 is the number of observed local
     * fields, matching ids 0 and 1 used by updateLiveDataRegistration and onFieldChange.
     */
    public PersonalCenterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer) bindings[37]
            , (com.hihonor.uikit.phone.hwbutton.widget.HwButton) bindings[20]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[23]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[24]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[4]
            , (android.view.View) bindings[36]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[35]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[34]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[9]
            , (com.hihonor.uikit.hwprogressbar.widget.HwProgressBar) bindings[11]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[10]
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern) bindings[12]
            , (com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer) bindings[13]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[25]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[26]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[16]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[27]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[28]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[6]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[29]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[30]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[7]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
            , (com.hihonor.uikit.hwscrollview.widget.HwScrollView) bindings[15]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[32]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[31]
            , (com.hihonor.uikit.phone.hwimageview.widget.HwImageView) bindings[33]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[14]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[19]
            , (com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout) bindings[21]
            , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            );
        // The views reached through their tags have those tags reset to null once mapping is done.
        this.cardsItemTitle.setTag(null);
        this.serviceTitleView.setTag(null);
        this.serviceItem.setTag(null);
        this.helperItem.setTag(null);
        this.helperTitleView.setTag(null);
        this.tipTitleView.setTag(null);
        this.infoFlowTitle.setTag(null);
        this.mineTitleView.setTag(null);
        this.personalDetailTitleView.setTag(null);
        this.userNickNameView.setTag(null);
        this.settingsTitleView.setTag(null);
        this.yoyoTitleView.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, is enough here: 0x8 is inside both masks 0xd and 0xe,
                // so a full rebind already covers any bits it overwrites.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is waiting for executeBindings; executeBindings clears the
            // field to zero at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this binding does not own, so the caller can tell the variable was
        // not applied.
        boolean variableSet = true;
        // 7536646 is the binding id of the view model variable
        if (7536646 == variableId) {
            // A non-null value of another type throws ClassCastException; null is accepted and
            // later shows empty texts.
            setViewModel((PersonalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PersonalViewModel ViewModel) {
        // The reference is stored outside the lock and only the dirty bit inside it;
        // executeBindings reads the field once into a local.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that the variable changed, then schedules
        // executeBindings.
        notifyPropertyChanged(7536646);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the info LiveData and 1 the logged-in LiveData, as registered in
        // executeBindings; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfo((androidx.lifecycle.MutableLiveData<PersonalInfo>) object, fieldId);
            case 1 :
                return onChangeLoggedInState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeUserInfo(androidx.lifecycle.MutableLiveData<PersonalInfo> UserInfo, int fieldId) {
        switch (fieldId) {
            // LiveData changes arrive with field id 0. Returning true makes the library request a
            // rebind; any other id returns false and schedules nothing.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeLoggedInState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LoggedInState, int fieldId) {
        switch (fieldId) {
            // Same rule as onChangeUserInfo, but it marks bit 0x2 so only the visibility branch
            // reruns.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once, so a concurrent setViewModel cannot swap it halfway through
        // this pass.
        PersonalViewModel viewModel = this.viewModel;
        java.lang.String userInfoGetUserSettingItems = null;
        java.lang.String userInfoGetYoyoItem = null;
        java.lang.String cardsItemTitle = null;
        java.lang.String userInfoGetServiceItems = null;
        java.lang.String helperItemTitle = null;
        java.lang.String userInfoGetTipItems = null;
        androidx.lifecycle.LiveData<PersonalInfo> viewModelUserInfo = null;
        java.lang.String userInfoGetMineItem = null;
        java.lang.String userInfoGetPersonalDetailItem = null;
        java.lang.String userInfoGetNickName = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoggedInState = null;
        java.lang.String userNickNameViewAndroidStringPersonalUserNickName = null;
        PersonalInfo userInfoValue = null;
        java.lang.Boolean loggedInStateGetValueJavaLangBooleanFalse = null;
        boolean userInfoGetNickNameJavaLangObjectNull = false;
        int loggedInStateViewGONEViewVISIBLE = 0;
        int loggedInStateViewVISIBLEViewGONE = 0;
        boolean loggedInStateGetValue = false;

        // 0xf is the union of all four input bits; with none set the pass does nothing.
        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd covers info, view model and full-rebind bits. For example, if only the
                // logged-in state changed (0x2), 0x2 & 0xd is 0 and no text is reread.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.userInfo
                            viewModelUserInfo = viewModel.getPersonalInfo();
                        }
                        // Moves the slot-0 observer to the current LiveData; when the view model
                        // is null this passes null and drops the previous observer.
                        updateLiveDataRegistration(0, viewModelUserInfo);


                        if (viewModelUserInfo != null) {
                            // read viewModel.userInfo.getValue()
                            userInfoValue = viewModelUserInfo.getValue();
                        }


                        // A null info value leaves all nine strings null, so every title view
                        // shows empty text and the nickname takes the fallback below.
                        if (userInfoValue != null) {
                            // read viewModel.userInfo.getValue().getServiceTitle()
                            userInfoGetServiceItems = userInfoValue.getServiceTitle();
                            // read viewModel.userInfo.getValue().getCardsTitle()
                            cardsItemTitle = userInfoValue.getCardsTitle();
                            // read viewModel.userInfo.getValue().getHelperTitle()
                            helperItemTitle = userInfoValue.getHelperTitle();
                            // read viewModel.userInfo.getValue().getPersonalDetailTitle()
                            userInfoGetPersonalDetailItem = userInfoValue.getPersonalDetailTitle();
                            // read viewModel.userInfo.getValue().getMineTitle()
                            userInfoGetMineItem = userInfoValue.getMineTitle();
                            // read viewModel.userInfo.getValue().getSettingsTitle()
                            userInfoGetUserSettingItems = userInfoValue.getSettingsTitle();
                            // read viewModel.userInfo.getValue().getUserNickName()
                            userInfoGetNickName = userInfoValue.getUserNickName();
                            // read viewModel.userInfo.getValue().getTipTitle()
                            userInfoGetTipItems = userInfoValue.getTipTitle();
                            // read viewModel.userInfo.getValue().getYoyoTitle()
                            userInfoGetYoyoItem = userInfoValue.getYoyoTitle();
                        }
                        // read viewModel.userInfo.getValue().getUserNickName() == null
                            userInfoGetNickNameJavaLangObjectNull = userInfoGetNickName == null;
                        if ((dirtyFlags & 0xdL) != 0) {
                            if(userInfoGetNickNameJavaLangObjectNull) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                }
                // 0xe covers logged-in, view model and full-rebind bits, so a text-only change
                // (0x1) skips this block.
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.loggedInState
                            viewModelLoggedInState = viewModel.getLoggedInState();
                        }
                        // Slot 1 must match the case 1 in onFieldChange, or logged-in changes
                        // would never mark bit 0x2.
                        updateLiveDataRegistration(1, viewModelLoggedInState);


                        // A null LiveData or null value leaves the Boolean null; safeUnbox turns
                        // that into false, so that case takes the not-logged-in visibility.
                        if (viewModelLoggedInState != null) {
                            // read viewModel.loggedInState.getValue()
                            loggedInStateGetValueJavaLangBooleanFalse = viewModelLoggedInState.getValue();
                        }


                        // read viewModel.loggedInState.getValue() ? false
                        loggedInStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(loggedInStateGetValueJavaLangBooleanFalse);
                        if ((dirtyFlags & 0xeL) != 0) {
                            if(loggedInStateGetValue) {
                                    dirtyFlags |= 0x20L;
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                                    dirtyFlags |= 0x40L;
                            }
                        }


                        // read viewModel.loggedInState.getValue() ? View.GONE : View.VISIBLE
                        loggedInStateViewGONEViewVISIBLE = ((loggedInStateGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read viewModel.loggedInState.getValue() ? View.VISIBLE : View.GONE
                        loggedInStateViewVISIBLEViewGONE = ((loggedInStateGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Only null triggers the fallback. A nickname of "Ann" is shown as is, an empty string
        // shows blank, and null shows the resource string.
        if ((dirtyFlags & 0xdL) != 0) {
                    // fall back to the default nick name when none is set
                    userNickNameViewAndroidStringPersonalUserNickName = ((userInfoGetNickNameJavaLangObjectNull) ? (this.userNickNameView.getResources().getString(com.hihonor.hiboard.feature_person.R.string.personal_user_nick_name)) : userInfoGetNickName);
        }
        // Uses the same mask as the reading block above, so the strings passed here were freshly
        // read in this pass.
        if ((dirtyFlags & 0xdL) != 0) {

            // The bare name is the local String and this.cardsItemTitle is the view; the local
            // shadows the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardsItemTitle, cardsItemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceTitleView, userInfoGetServiceItems);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.helperTitleView, helperItemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipTitleView, userInfoGetTipItems);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mineTitleView, userInfoGetMineItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personalDetailTitleView, userInfoGetPersonalDetailItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNickNameView, userNickNameViewAndroidStringPersonalUserNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.settingsTitleView, userInfoGetUserSettingItems);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yoyoTitleView, userInfoGetYoyoItem);
        }
        // Runs on any logged-in, view-model or full-rebind change.
        if ((dirtyFlags & 0xeL) != 0) {

            // The two sections use opposite values: true hides serviceItem and shows helperItem,
            // while false or null does the reverse, so exactly one is visible.
            this.serviceItem.setVisibility(loggedInStateViewGONEViewVISIBLE);
            this.helperItem.setVisibility(loggedInStateViewVISIBLEViewGONE);
        }
    }
    // dirty flags: 0x1 userInfo, 0x2 loggedInState, 0x4 viewModel, 0x8 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
