/*
 * Data binding for a row showing two items side by side, writing each item's title and author name
 * into its text views. Setting either item marks a dirty bit and requests a rebind;
 * executeBindings later takes and clears the bits under the lock and refreshes only the sides
 * whose bits are set. Bit 0 stands for the left item, bit 1 for the right item, and bit 2, set by
 * invalidateAll, forces both sides.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.net.model.AuthorJson;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public class DualCoverItemBinding extends ItemBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        // Views found by id go to binding slots 5 to 16; slots 0 to 4 hold the root and the four
        // text views, which are not in this id table, making the 17 slots used by the constructor.
        viewIdToIndex.put(R.id.exposure_layout, 5);
        viewIdToIndex.put(R.id.cl_item_left, 6);
        viewIdToIndex.put(R.id.fl_cover_left, 7);
        viewIdToIndex.put(R.id.riv_cover_left, 8);
        viewIdToIndex.put(R.id.riv_mask_left, 9);
        viewIdToIndex.put(R.id.iv_play_ic_left, 10);
        viewIdToIndex.put(R.id.cl_item_right, 11);
        viewIdToIndex.put(R.id.fl_cover_right, 12);
        viewIdToIndex.put(R.id.riv_cover_right, 13);
        viewIdToIndex.put(R.id.riv_mask_right, 14);
        viewIdToIndex.put(R.id.iv_play_ic_right, 15);
        viewIdToIndex.put(R.id.divider, 16);
    }

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Starts at -1, with all bits set, so every side counts as dirty before the first bind; the
     * constructor's invalidateAll then replaces it with 0x04.
     */
    public long dirtyFlags = -1L;

    public DualCoverItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 17, includedLayouts, viewIdToIndex));
    }

    public DualCoverItemBinding(
            DataBindingComponent component,
            View view,
            Object[] bindings
    ) {
        // Each slot is cast to the view type the base class expects in that position, so the id
        // table above and these casts must change together.
        super(component, view, 0, (ExposureConstraintLayout) bindings[6], (ExposureConstraintLayout) bindings[11],
                (View) bindings[16],
                (LinearLayout) bindings[5],
                (FrameLayout) bindings[7],
                (FrameLayout) bindings[12],
                (HwImageView) bindings[10],
                (HwImageView) bindings[15],
                (HwImageView) bindings[8],
                (RoundedImageView) bindings[13],
                (HwImageView) bindings[9],
                (RoundedImageView) bindings[14],
                (HwTextView) bindings[2],
                (HwTextView) bindings[4],
                (HwTextView) bindings[1],
                (HwTextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Tags on the root and the four bound text views are cleared once the bindings array has
        // been built.
        this.rootLayout.setTag(null);
        this.rightAuthorView.setTag(null);
        this.leftAuthorView.setTag(null);
        this.rightTitleView.setTag(null);
        this.leftTitleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setRightItem(@Nullable InfoStream rightItem) {
        this.rightItem = rightItem;
        synchronized (this) {
            // Bit 0b10 marks only the right side, so the next executeBindings leaves the left text
            // views untouched.
            this.dirtyFlags |= 0b10;
        }
        notifyPropertyChanged(BindingIds2.rightItemId);
        super.requestRebind();
    }

    @Override
    public void setLeftItem(@Nullable InfoStream leftItem) {
        this.leftItem = leftItem;
        synchronized (this) {
            // Bit 0b01 marks only the left side, so the right text views keep their text on the
            // next pass.
            this.dirtyFlags |= 0b01;
        }
        notifyPropertyChanged(BindingIds2.leftItemId);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and reset inside the lock, so a setter that runs during this pass
            // sets its bit for the next pass instead of losing it; the item fields are read
            // afterwards, outside the lock.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InfoStream leftItem = this.leftItem;
        InfoStream rightItem = this.rightItem;

        String leftDatas1 = null;
        String leftStringData = null;
        // 0x05 covers the left bit and the invalidate bit. Example: after setLeftItem alone the
        // flags are 0x01, so 0x01 & 0x05 is nonzero and the left side is read, while 0x01 & 0x06
        // is zero and the right side is skipped.
        if ((dirtyFlags & 0x05) != 0
                && leftItem != null) {

            // read leftItem.getAuthor()
            AuthorJson leftItemAuthor = leftItem.getAuthor();
            // read leftItem.title()
            leftStringData = leftItem.title();


            if (leftItemAuthor != null) {
                // read leftItem.getAuthor().getName()
                leftDatas1 = leftItemAuthor.getName();
            }
        }

        String rightDatas1 = null;
        String rightItemTitle = null;
        if ((dirtyFlags & 0x06) != 0
                && rightItem != null
                ) {

            AuthorJson rightDatas = rightItem.getAuthor();

            rightItemTitle = rightItem.title();

            if (rightDatas != null) {
                rightDatas1 = rightDatas.getName();
            }
        }

        // A null item or missing author leaves the locals null, so the matching text views are set
        // to null text rather than keeping their old values.
        if ((dirtyFlags & 0x06) != 0) {
            TextViewBindingAdapter.setText(this.rightAuthorView, rightDatas1);
            TextViewBindingAdapter.setText(this.rightTitleView, rightItemTitle);
        }

        if ((dirtyFlags & 0x05) != 0) {
            TextViewBindingAdapter.setText(this.leftAuthorView, leftDatas1);
            TextViewBindingAdapter.setText(this.leftTitleView, leftStringData);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, but bit 2 lies in both masks 0x05 and 0x06, so the next
            // pass refreshes both sides whatever bits were pending.
            dirtyFlags = 0x04;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change causes a rebind in this binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the left and right item ids are accepted; any other id returns false.
        if (BindingIds2.leftItemId == variableId) {
            setLeftItem((InfoStream) variable);
            return true;
        } else if (BindingIds2.rightItemId == variableId) {
            setRightItem((InfoStream) variable);
            return true;
        }
        return false;
    }
}
