/*
 * Binds the folded-cards row: mapBindings fills eight slots (the root row, the card-number text,
 * then three frame and image pairs by id) and the constructor keeps them as public fields.
 * setCardStateProvider stores the provider, marks bit 0x1 dirty and asks for a rebind. On each
 * pass, executeBindings writes the plural card count into cardNumber when a provider is set. The
 * icon holder is kept only for callers to read back and plays no part in binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of multi_card_pack_up_layout, the row that stands for the folded scene cards: up to
 * three card icons and the number of cards. The row (card_pack_up_ll) is also its click view.
 */
public class CardPackUpBinding extends ViewDataBinding {
    /**
     * Slots 0 and 1 are not looked up by id here; instead, the constructor clears the tags of
     * those two views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_one_frame, 2);
        sViewsWithIds.put(R.id.icon_one_img, 3);
        sViewsWithIds.put(R.id.icon_two_frame, 4);
        sViewsWithIds.put(R.id.icon_two_img, 5);
        sViewsWithIds.put(R.id.icon_three_frame, 6);
        sViewsWithIds.put(R.id.icon_three_img, 7);
    }

    @NonNull
    public final LinearLayout cardPackUpLl;

    @NonNull
    public final LinearLayout clickView;

    @NonNull
    public final HwTextView cardNumber;

    @NonNull
    public final FrameLayout iconOneFrame;

    @NonNull
    public final HwImageView iconOneImg;

    @NonNull
    public final FrameLayout iconTwoFrame;

    @NonNull
    public final HwImageView iconTwoImg;

    @NonNull
    public final FrameLayout iconThreeFrame;

    @NonNull
    public final HwImageView iconThreeImg;

    @Nullable
    private CardStateProvider.CardIconHolder iconHolder;

    @Nullable
    private CardStateProvider cardStateProvider;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * Eight slots: the root, the card number, then the three frame and image pairs in the order of
     * the id map.
     */
    public CardPackUpBinding(@Nullable Object component, @NonNull View root) {
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 8, null,
                sViewsWithIds));
    }

    private CardPackUpBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.cardPackUpLl = (LinearLayout) bindings[0];
        this.cardPackUpLl.setTag(null);
        // clickView is the same LinearLayout as the root row, so a listener set on either one
        // lands on the whole row.
        this.clickView = this.cardPackUpLl;
        this.cardNumber = (HwTextView) bindings[1];
        this.cardNumber.setTag(null);
        this.iconOneFrame = (FrameLayout) bindings[2];
        this.iconOneImg = (HwImageView) bindings[3];
        this.iconTwoFrame = (FrameLayout) bindings[4];
        this.iconTwoImg = (HwImageView) bindings[5];
        this.iconThreeFrame = (FrameLayout) bindings[6];
        this.iconThreeImg = (HwImageView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public CardStateProvider.CardIconHolder getIconHolder() {
        return iconHolder;
    }

    /**
     * The holder is only stored: nothing is marked dirty, and executeBindings never reads it.
     */
    public void setIconHolder(@Nullable CardStateProvider.CardIconHolder iconHolder) {
        this.iconHolder = iconHolder;
    }

    public void setCardStateProvider(@Nullable CardStateProvider cardStateProvider) {
        this.cardStateProvider = cardStateProvider;
        synchronized (this) {
            // OR keeps any bit already pending, such as 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any pending bits with 0x2 alone; hasPendingBindings stays true
            // until executeBindings clears the flag.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // With a null provider the text keeps whatever it showed before. Otherwise it is rewritten
        // on every pass, whichever bit was set. For example, a count of 3 picks the plural form
        // for 3 and passes 3 again as the format argument.
        if (cardStateProvider != null) {
            int count = cardStateProvider.getCardNumber();
            cardNumber.setText(cardNumber.getResources().getQuantityString(R.plurals.yoyo_card, count, count));
        }
    }
}
