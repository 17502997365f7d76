/*
 * Binds an IRecommendDialogPermanent item to a row with a preview image, size container, service
 * name and check box, and forwards clicks and check changes to a RecommendDialogViewModel. Setters
 * and the observed checked field set bits in mDirtyFlags and request a rebind; executeBindings
 * snapshots and clears the bits and touches only views tied to the changed inputs. The check box
 * follows the dialog's ObservableField, registered as local field 0, so later changes to it raise
 * bit 1. Listeners are attached only on a full rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent;
import com.hihonor.intelligent.feature.card.presentation.ui.widget.RecommendImageContainerLayout;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public class RecommendItemBinding extends RecommendItemBindingBase implements CheckedChangeCallback.Listener, ClickCallback.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @Nullable
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    @Nullable
    public final View.OnClickListener clickListener;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RecommendImageContainerLayout imageContainer;
    @NonNull
    public final HwCheckBox checkBox;
    @NonNull
    public final TextView serviceNameView;
    // Dirty bits: 1 = checked field, 2 = dialog, 4 = presenter, 8 = rebind all
    public long mDirtyFlags;

    @Override // unnamed.ClickCallback.Listener
    public final void _internalCallbackOnClick(int sourceId, View view) {
        IRecommendDialogPermanent dialog = this.dialog;
        RecommendDialogViewModel presenter = this.presenter;
        // Does nothing until both presenter and dialog are set; the card id is read at click time,
        // so it follows the current dialog.
        if ((presenter != null) && (dialog != null)) {
            presenter.clickRecommendDialogPermanent(dialog.cardId());
        }
    }

    @Override // unnamed.CheckedChangeCallback.Listener
    public final void onCheckedChanged(int sourceId, CompoundButton compoundButton, boolean isChecked) {
        IRecommendDialogPermanent dialog = this.dialog;
        RecommendDialogViewModel presenter = this.presenter;
        // Same guard as the click path; the new checked state is passed with the current card id.
        if ((presenter != null) && (dialog != null)) {
            presenter.checkChangedRecommendDialogPermanent(isChecked, dialog.cardId());
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone covers every view and re-attaches the listeners.
            this.mDirtyFlags = 8;
        }
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int var, @Nullable Object obj) {
        // 6684672 selects the dialog and 10 the presenter; other ids return false.
        if (6684672 == var) {
            setDialog((IRecommendDialogPermanent) obj);
        } else if (10 != var) {
            return false;
        } else {
            setPresenter((RecommendDialogViewModel) obj);
        }
        return true;
    }

    public RecommendItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five view slots, all found without an id table since sViewsWithIds is null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Only local field 0, the dialog's checked field, is observed, so any other id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onCheckedFieldChange((ObservableField) obj, fieldId);
    }

    @Override
    public void setDialog(@Nullable IRecommendDialogPermanent dialog) {
        this.dialog = dialog;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(6684672);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable RecommendDialogViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Presenter bit 4 is in no view mask in executeBindings, because the presenter is read
        // only inside the callbacks.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        Boolean checkedValue;
        String size;
        long dirtyFlags;
        String previewImg;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        IRecommendDialogPermanent dialog = this.dialog;
        String serviceName = null;
        // Mask 11 is bits 1, 2 and 8 (checked field, dialog, all); mask 10 is bits 2 and 8. When
        // only the checked field changed, the dialog's text and image are neither read nor
        // applied, only the check box.
        long dialogDirty = dirtyFlags & 11;
        boolean isChecked = false;
        if (dialogDirty != 0) {
            if ((dirtyFlags & 10) == 0 || dialog == null) {
                size = null;
                previewImg = null;
            } else {
                previewImg = dialog.previewImg();
                size = dialog.size();
                serviceName = dialog.serviceName();
            }
            // Registering on each dialog change moves the observer to the new dialog's field, or
            // drops it when there is none; a null field or null value gives unchecked.
            ObservableField<Boolean> checkedField = dialog != null ? dialog.isChecked() : null;
            updateRegistration(0, checkedField);
            if (checkedField != null) {
                checkedValue = checkedField.get();
            } else {
                checkedValue = null;
            }
            isChecked = ViewDataBinding.safeUnbox(checkedValue);
        } else {
            size = null;
            previewImg = null;
        }
        if ((dirtyFlags & 10) != 0) {
            this.imageContainer.setSizeType(size);
            TextViewBindingAdapter.setText(this.serviceNameView, serviceName);
            ImageBindingAdapters.bindImage(this.previewImage, previewImg, null, null, false, false, 0.0f);
            // The content description mirrors the service name only when the build SDK level is at
            // least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.serviceNameView.setContentDescription(serviceName);
            }
        }
        if (dialogDirty != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, isChecked);
        }
        if ((dirtyFlags & 8) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.checkedChangeListener, null);
            this.previewImage.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Only fieldId 0 marks the check box dirty; other ids return false without flagging a rebind.
     */
    public final boolean onCheckedFieldChange(ObservableField<Boolean> field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public RecommendItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the checked field; view slot 2, the preview
        // image, is held by the base class.
        super(bindingComponent, root, 1, (RoundedImageView) bindings[2]);
        // All bits stay set until invalidateAll replaces them with 8, so the first pass binds
        // everything.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageContainer = (RecommendImageContainerLayout) bindings[1];
        this.imageContainer.setTag(null);
        this.checkBox = (HwCheckBox) bindings[3];
        this.checkBox.setTag(null);
        this.serviceNameView = (TextView) bindings[4];
        this.serviceNameView.setTag(null);
        this.previewImage.setTag(null);
        setRootTag(root);
        // Source ids 2 and 1 are given to the callbacks, and the listener methods here do not
        // consult them.
        this.checkedChangeListener = new CheckedChangeCallback(this, 2);
        this.clickListener = new ClickCallback(this, 1);
        invalidateAll();
    }
}
