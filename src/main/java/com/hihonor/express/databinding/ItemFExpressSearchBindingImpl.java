/*
 * Binds one search-result row to an ExpressSearchModel: the title, description and time texts and
 * the visibility of the member button, tick, right-hand view, menu and time follow the model, and
 * tapping the right-hand view asks the ExpressSearchViewModel to open the pickup page. The shared
 * state is the bit mask mDirtyFlags. Setters and model change events set bits in it and request a
 * rebind, and executeBindings takes and clears the mask under the object lock, then pushes only
 * the parts whose bits are set. Bit 1 marks an item model change, bit 2 a view model change and
 * bit 4 a full refresh. Because the constructor ends with invalidateAll, the first pass refreshes
 * every view and attaches the click listener.
 */
package com.hihonor.express.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.itemmodel.ExpressSearchModel;
import com.hihonor.express.presentation.ui.view.TouchDelegateButton;
import com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.ClickCallback;
import unnamed.BindingVariableIds;

public class ItemFExpressSearchBindingImpl extends ItemFExpressSearchBinding implements ClickCallback.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final HwTextView mboundView7;
    /**
     * Outside the constructor it is read and written only inside synchronized (this) blocks.
     */
    private long mDirtyFlags;
    @Nullable
    private final View.OnClickListener mClickCallback1;

    public ItemFExpressSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 12 slots: indexes 0 to 7 hold the views with bindings and 8 to 11 hold the
        // id-only views from sViewsWithIds. The private constructor casts each slot to its view
        // type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ExpressSearchModel itemModel = this.mItemModel;
        SpannableString searchExpressTitle = null;
        CharSequence expressDesc = null;
        String expressTime = null;
        int fcBoxMemberVisibility = 0;
        int expressTickVisibility = 0;
        int expressRightVisibility = 0;
        int expressMenuVisibility = 0;
        int expressTimeVisibility = 0;
        // Mask 5 is bit 1 (item model) or bit 4 (full refresh); the view model bit 2 does not
        // affect any of these views.
        if ((dirtyFlags & 5) != 0) {
            boolean hasTakeDeepLink = false;
            boolean canExpressTrack = false;
            boolean canShowMenu = false;
            boolean hasExpressTime = false;
            boolean canFcBoxMember = false;
            // With a null model every flag stays false and every text stays null, so the row shows
            // no title, description or time and hides the optional views.
            if (itemModel != null) {
                expressTime = itemModel.getExpressTime();
                hasTakeDeepLink = itemModel.hasTakeDeepLink();
                canExpressTrack = itemModel.canExpressTrack();
                canShowMenu = itemModel.canShowMenu();
                searchExpressTitle = itemModel.getSearchExpressTitle();
                hasExpressTime = itemModel.hasExpressTime();
                canFcBoxMember = itemModel.canFcBoxMember();
                expressDesc = itemModel.getExpressDesc();
            }
            // These branch bits are set only on the local copy, which ends with this call, so they
            // never reach mDirtyFlags.
            if ((dirtyFlags & 5) != 0) {
                if (hasTakeDeepLink) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if ((dirtyFlags & 5) != 0) {
                if (canExpressTrack) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            if ((dirtyFlags & 5) != 0) {
                if (canShowMenu) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            if ((dirtyFlags & 5) != 0) {
                if (hasExpressTime) {
                    dirtyFlags |= 4096;
                } else {
                    dirtyFlags |= 2048;
                }
            }
            if ((dirtyFlags & 5) != 0) {
                if (canFcBoxMember) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // 0, 8 and 4 are View.VISIBLE, View.GONE and View.INVISIBLE. For example,
            // hasTakeDeepLink false gives 8, which removes the right-hand view from the layout.
            expressRightVisibility = hasTakeDeepLink ? 0 : 8;
            expressTickVisibility = canExpressTrack ? 0 : 8;
            expressMenuVisibility = canShowMenu ? 0 : 8;
            // The time view keeps its space when hidden
            expressTimeVisibility = hasExpressTime ? 0 : 4;
            fcBoxMemberVisibility = canFcBoxMember ? 0 : 8;
        }
        if ((dirtyFlags & 5) != 0) {
            this.btnFcBoxMember.setVisibility(fcBoxMemberVisibility);
            this.hwbtnExpressTick.setVisibility(expressTickVisibility);
            this.idExpressRight.setVisibility(expressRightVisibility);
            this.ivExpressMenu.setVisibility(expressMenuVisibility);
            TextViewBindingAdapter.setText(this.ivExpressTitle, searchExpressTitle);
            TextViewBindingAdapter.setText(this.mboundView7, expressDesc);
            TextViewBindingAdapter.setText(this.rvExpressTime, expressTime);
            this.rvExpressTime.setVisibility(expressTimeVisibility);
        }
        // Only a full refresh (bit 4) attaches the listener. The callback reads the current models
        // when a click arrives, so an item model change does not need to reattach it.
        if ((dirtyFlags & 4) != 0) {
            this.idExpressRight.setOnClickListener(this.mClickCallback1);
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // The mask is replaced rather than OR-ed, because bit 4 alone already selects every
            // block in executeBindings.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    private boolean onChangeItemModel(ExpressSearchModel model, int fieldId) {
        // Reached through onFieldChange when the registered item model reports itemModelChanged;
        // returning true tells the base class that a rebind is needed.
        if (fieldId == BindingVariableIds.itemModelChanged) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot that setItemModel registers with updateRegistration(0, ...);
        // no other field is observed.
        switch (localFieldId) {
            case 0:
                return onChangeItemModel((ExpressSearchModel) object, fieldId);
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean isHandled;
        // Unknown variable ids return false, which tells the caller that this layout does not use
        // that variable.
        if (BindingVariableIds.itemModel == variableId) {
            setItemModel((ExpressSearchModel) variable);
            isHandled = true;
        } else if (BindingVariableIds.viewModel != variableId) {
            return false;
        } else {
            setViewModel((ExpressSearchViewModel) variable);
            isHandled = true;
        }
        return isHandled;
    }

    private ItemFExpressSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TouchDelegateButton) bindings[5], (HnListCardLayout) bindings[8], (HwButton) bindings[6], (HwTextView) bindings[4], (HwImageView) bindings[2], (HwImageView) bindings[9], (HwTextView) bindings[1], (HwTextView) bindings[10], (HwTextView) bindings[3], (HwTextView) bindings[11]);
        // -1 sets every bit, so hasPendingBindings reports true until invalidateAll replaces the
        // mask with 4.
        this.mDirtyFlags = -1;
        // Clears the tags that mapBindings used to locate these views.
        this.btnFcBoxMember.setTag(null);
        this.hwbtnExpressTick.setTag(null);
        this.idExpressRight.setTag(null);
        this.ivExpressMenu.setTag(null);
        this.ivExpressTitle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (HwTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.rvExpressTime.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the first binding pass has a listener to attach.
        this.mClickCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_share_root, 8);
        sViewsWithIds.put(R.id.iv_express_state, 9);
        sViewsWithIds.put(R.id.rv_express_code, 10);
        sViewsWithIds.put(R.id.tv_express_info, 11);
    }

    public void setViewModel(@Nullable ExpressSearchViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 is not tested in executeBindings, because the view model is read only when a
            // click arrives.
            this.mDirtyFlags |= 2;
        }
        super.notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    public void setItemModel(@Nullable ExpressSearchModel ItemModel) {
        // Moves the slot-0 observer to the new model so that its change events reach
        // onFieldChange.
        updateRegistration(0, ItemModel);
        this.mItemModel = ItemModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        super.notifyPropertyChanged(BindingVariableIds.itemModel);
        super.requestRebind();
    }

    public final void _internalCallbackOnClick(int sourceId, View view) {
        ExpressSearchModel itemModel = this.mItemModel;
        ExpressSearchViewModel viewModel = this.mViewModel;
        // Without a view model the click does nothing. The item model is passed as it is, even
        // when null. sourceId is not checked because only one callback exists.
        if (viewModel != null) {
            viewModel.startExpressPickupPage(view, itemModel);
        }
    }
}
