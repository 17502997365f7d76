/*
 * Binds the two card rows of an express-send item to one ExpressSendModel. Both rows show the same
 * send title and description, and a tap on either card opens the other send page through
 * ExpressSendViewModel. Setters and model change events set bits in mDirtyFlags and request a
 * rebind. executeBindings then clears the mask under the lock and refreshes only what the bits
 * select: bit 1 is an item model change, bit 2 a view model change and bit 4 a full refresh from
 * invalidateAll.
 */
package com.hihonor.express.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.express.R;
import com.hihonor.express.presentation.ui.itemmodel.ExpressSendModel;
import com.hihonor.express.presentation.ui.view.RoundImageView;
import com.hihonor.express.presentation.viewmodel.ExpressSendViewModel;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import unnamed.ClickCallback;
import unnamed.BindingVariableIds;

public class ItemFExpressSendBindingImpl
    extends ItemFExpressSendBinding
    implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final HwTextView mboundView2;

    @NonNull
    private final HwTextView mboundView3;

    @NonNull
    private final HwTextView mboundView5;

    @NonNull
    private final HwTextView mboundView6;

    private long mDirtyFlags;

    /**
     * The top card's callback is created with source id 1 and the middle card's with id 2;
     * _internalCallbackOnClick tells them apart by that id.
     */
    @Nullable
    private final View.OnClickListener mTopClickCallback;

    @Nullable
    private final View.OnClickListener mMiddleClickCallback;

    public ItemFExpressSendBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(
            dataBindingComponent,
            view,
            mapBindings(
                dataBindingComponent,
                view,
                11,
                sIncludes,
                sViewsWithIds
            )
        );
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.riv_send_image_top, 7);
        sViewsWithIds.put(R.id.id_express_top, 8);
        sViewsWithIds.put(R.id.riv_send_image_mid, 9);
        sViewsWithIds.put(R.id.id_express_middle, 10);
    }

    private ItemFExpressSendBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 1 goes to rlMyPhoneItemTop and slot 4 to rlMyPhoneItemMiddle. The text views in
        // slots 2, 3, 5 and 6 are kept in private fields.
        super(dataBindingComponent, view, 1, (LinearLayout) objArr[10], (LinearLayout) objArr[8], (RoundImageView) objArr[9], (RoundImageView) objArr[7], (HnListCardLayout) objArr[4], (HnListCardLayout) objArr[1]);
        // -1 marks everything as pending until invalidateAll narrows the mask to 4.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HwTextView) objArr[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (HwTextView) objArr[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (HwTextView) objArr[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (HwTextView) objArr[6];
        this.mboundView6.setTag(null);
        this.rlMyPhoneItemMiddle.setTag(null);
        this.rlMyPhoneItemTop.setTag(null);
        setRootTag(view);
        // Both callbacks are created before invalidateAll, so the first pass can attach them.
        this.mTopClickCallback = new ClickCallback(this, 1);
        this.mMiddleClickCallback = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 4 alone selects both blocks of executeBindings.
        synchronized (this) { this.mDirtyFlags = 4L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { if (this.mDirtyFlags != 0L) return true; return false; }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (i == BindingVariableIds.itemModel) {
            this.setItemModel((ExpressSendModel)obj);
            return true;
        }
        if (i != BindingVariableIds.viewModel) return false;
        this.setViewModel((ExpressSendViewModel)obj);
        return true;
    }

    @Override
    public boolean onFieldChange(int i, Object object, int i2) {
        // Only slot 0 is observed: the item model registered in setItemModel.
        if (i != 0) return false;
        return this.onChangeItemModel((ExpressSendModel)object, i2);
    }

    private boolean onChangeItemModel(ExpressSendModel expressSendModel, int i) {
        if (i != BindingVariableIds.itemModelChanged) return false;
        synchronized (this) { this.mDirtyFlags |= 1L; }
        return true;
    }

    @Override
    public void setViewModel(@Nullable ExpressSendViewModel expressSendViewModel) {
        this.mViewModel = expressSendViewModel;
        // The view model is read only when a click arrives, so bit 2 selects no work in
        // executeBindings.
        synchronized (this) { this.mDirtyFlags |= 2L; }
        notifyPropertyChanged(BindingVariableIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void setItemModel(@Nullable ExpressSendModel expressSendModel) {
        // Switches the slot-0 observer to the new model before storing it.
        this.updateRegistration(0, expressSendModel);
        this.mItemModel = expressSendModel;
        synchronized (this) { this.mDirtyFlags |= 1L; }
        notifyPropertyChanged(BindingVariableIds.itemModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String string2;
        String string3;
        long l;
        // The mask is copied and cleared under the lock, so changes made during the pass schedule
        // another pass.
        synchronized (this) { l = this.mDirtyFlags;
            this.mDirtyFlags = 0L; }
        ExpressSendModel expressSendModel = this.mItemModel;
        // Mask 5 is item model bit 1 or full refresh bit 4. For example, after setItemModel the
        // mask is 1, so the texts update but the listeners are not reattached.
        long l2 = l & 5L;
        // A null model leaves both strings null, which clears all four text views.
        if (l2 != 0L && expressSendModel != null) { string3 = expressSendModel.getSendTitle();
            string2 = expressSendModel.getSendDesc(); }
        else { string2 = null;
            string3 = null; }
        // Views 2 and 5 both get the title and views 3 and 6 both get the description, so the two
        // rows show the same text.
        if (l2 != 0L) { TextViewBindingAdapter.setText(this.mboundView2, string3);
            TextViewBindingAdapter.setText(this.mboundView3, string2);
            TextViewBindingAdapter.setText(this.mboundView5, string3);
            TextViewBindingAdapter.setText(this.mboundView6, string2); }
        // Listeners are attached only on a full refresh; the callbacks read the current models
        // when tapped.
        if ((l & 4L) != 0L) { this.rlMyPhoneItemMiddle.setOnClickListener(this.mMiddleClickCallback);
            this.rlMyPhoneItemTop.setOnClickListener(this.mTopClickCallback); }
    }

    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        boolean bl = false;
        // Ids 1 and 2 run the same call, and any other id is ignored. Nothing happens without a
        // view model, and a null item model is passed through.
        if (i != 1) { if (i != 2) return;
            ExpressSendModel expressSendModel = this.mItemModel;
            ExpressSendViewModel expressSendViewModel = this.mViewModel;
            if (expressSendViewModel != null) bl = true;
            if (bl) expressSendViewModel.startOtherSendPage(view, expressSendModel);
            return; }
        ExpressSendModel expressSendModel2 = this.mItemModel;
        ExpressSendViewModel expressSendViewModel2 = this.mViewModel;
        if (expressSendViewModel2 != null) bl = true;
        if (bl) expressSendViewModel2.startOtherSendPage(view, expressSendModel2);
    }
}
