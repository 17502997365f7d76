/*
 * Keeps layout_ag_card's views in step with two variables and one observable. Each typed setter
 * stores its value, sets its dirty bit and asks for a rebind, and a change of the biz info's
 * red-dot observable sets another bit through onFieldChange. executeBindings then clears all bits,
 * recomputes every view from the current values whatever bit was set, and registers the red-dot
 * observable again so a later change still reaches it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.R;

/**
 * layout_ag_card's binding: the list shows while the card has apps (or skeletons), the no-data
 * area when a result came back empty; the "more" link and the red dot follow the biz info, which
 * is watched for the dot's changes.
 */
public class LayoutAgCardBindingImpl extends LayoutAgCardBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers in the array that mapBindings fills; slot 0 is the root, so the array needs
        // six entries.
        sViewsWithIds.put(R.id.click_area, 1);
        sViewsWithIds.put(R.id.iv_ag_card_no_data, 2);
        sViewsWithIds.put(R.id.more_text, 3);
        sViewsWithIds.put(R.id.red_dot, 4);
        sViewsWithIds.put(R.id.rv_ag_card_apps, 5);
    }

    /** Pending changes: a bit a setter and observed field, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public LayoutAgCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent component,
            @NonNull View root) {
        this(component, root, mapBindings(component, root, 6, null, sViewsWithIds));
    }

    private LayoutAgCardBindingImpl(Object component, View root, Object[] bindings) {
        // One local field, index 0: the red-dot observable registered in executeBindings.
        super(component, root, 1, (LinearLayout) bindings[1], (ImageView) bindings[2],
                (TextView) bindings[3], (ImageView) bindings[4], (RecyclerView) bindings[5]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAgCardInfo(@Nullable AgCardBizInfo agCardInfo) {
        mAgCardInfo = agCardInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setCardInfo(@Nullable CardInfo4 cardInfo) {
        mCardInfo = cardInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            // This replaces the flags with one bit above the setter bits 0x1 and 0x2 and the field
            // bit 0x4; executeBindings ignores which bit is set, so any nonzero value means a full
            // pass.
            mDirtyFlags = 0x8L;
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
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Field 0 maps to bit 1 << 2 = 0x4, just past the two setter bits.
            mDirtyFlags |= 1L << (2 + localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final AgCardBizInfo info = mAgCardInfo;
        final CardInfo4 card = mCardInfo;
        updateRegistration(0, info == null ? null : info.getRedDotVisible());
        // A null biz info counts as having data, so the list shows and the retry area stays gone;
        // only a non-null info with an empty app list swaps them.
        boolean noData = info != null && info.getShowAgCardAppInfos().isEmpty();
        clickArea.setVisibility(noData ? View.VISIBLE : View.GONE);
        rvAgCardApps.setVisibility(noData ? View.GONE : View.VISIBLE);
        moreText.setText(info == null ? "" : info.getMoreText());
        // The click needs both variables; with either one null the listener is removed.
        moreText.setOnClickListener(info == null || card == null ? null : v -> info.onItemClick(card));
        // A null held value reads as hidden, as does anything other than Boolean.TRUE.
        boolean dot = info != null && Boolean.TRUE.equals(info.getRedDotVisible().get());
        redDot.setVisibility(dot ? View.VISIBLE : View.GONE);
    }
}
