/*
 * Data binding for a layout that shows a ChangeNoticeViewModel's abstract as the title text and
 * its conclusion as the message text. Setting the model ORs flag 1 into mDirtyFlags and requests a
 * rebind. executeBindings snapshots and clears the flags under the instance lock, then pushes both
 * texts when flag 1 or flag 2 is set. The buttons and the button container are looked up by id but
 * never bound to data.
 */
package unnamed;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.hiboard.feature_privacy_protocol.R;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public class PrivacyProtocolBinding extends ButtonBarBinding2 {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3, 4 and 5 of the array mapBindings fills; the three-argument
     * constructor casts slots 0 to 2 as the root, title and message views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Value 1 marks a changed view model and value 2 marks everything invalid; reads and writes
     * are synchronized on this.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    /**
     * The model is stored before the flag is set, so an already queued rebind sees the new value;
     * the property id is the same one setVariable accepts.
     */
    public void setPrivacyData(@Nullable ChangeNoticeViewModel changeNoticeViewModel) {
        this.viewModel = changeNoticeViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7667713);
        super.requestRebind();
    }

    public PrivacyProtocolBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree into a six-slot array indexed as laid out in
        // sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public PrivacyProtocolBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (HwButton) objArr[5], (HwTextView) objArr[1], (HwTextView) objArr[2], (HwButton) objArr[4], (ConstraintLayout) objArr[3]);
        // All bits stay set until invalidateAll below narrows the flags to 2 and schedules the
        // first binding pass.
        this.mDirtyFlags = -1L;
        // Clears the binding tags on the bound views and then tags the root, so this binding can
        // be found from its view.
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        String str;
        // Reading and clearing together under the lock means a concurrent setPrivacyData is either
        // picked up now or sets the flag again for another pass.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChangeNoticeViewModel changeNoticeViewModel = this.viewModel;
        String str3 = null;
        // Mask 3 covers both the model flag and the invalidate-all flag; a null model yields null
        // for both texts, which clears the views.
        if ((j & 3) != 0) {
            SpannableString spannableStringContentConclusion;
            SpannableString spannableStringContentAbstract;
            if (changeNoticeViewModel != null) {
                // The conclusion feeds messageText and the abstract feeds titleText, and toString
                // drops any spans they carry.
                spannableStringContentConclusion = changeNoticeViewModel.contentConclusion();
                spannableStringContentAbstract = changeNoticeViewModel.createContentAbstract();
            } else {
                spannableStringContentConclusion = null;
                spannableStringContentAbstract = null;
            }
            str = spannableStringContentConclusion != null ? spannableStringContentConclusion.toString() : null;
            if (spannableStringContentAbstract != null) {
                str3 = spannableStringContentAbstract.toString();
            }
        } else {
            str = null;
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, str3);
            TextViewBindingAdapter.setText(this.messageText, str);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after any setter call or invalidateAll until executeBindings clears the flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only this variable id is accepted; any other id returns false and the object is ignored.
        if (7667713 == i) {
            setPrivacyData((ChangeNoticeViewModel) obj);
            return true;
        }
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.out_of_box_btn_linear, 3);
        sparseIntArray.put(R.id.conform_btn, 4);
        sparseIntArray.put(R.id.cancel_btn, 5);
    }
}
