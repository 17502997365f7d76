/*
 * Binds one app row of the small card in the same way as the big card's row. Setters store a
 * variable, set a dirty bit under the lock and request a rebind. executeBindings then redraws the
 * title, the icon and the tap listener from the current app and card. This class differs in one
 * respect: it also empties the icon's drawable when there is nothing to load.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.hihonor.hiboard.R;
import com.hihonor.intelligent.appmarketinstallation.widget.AppMarketDownloadButton;
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo;

/**
 * item_ag_card_small_card's binding: the app's name and icon; a tap on either reports the click
 * to the app market (area "0", its detail page); the download button binds itself.
 */
public class ItemAgCardSmallCardBindingImpl extends ItemAgCardSmallCardBinding {
    /**
     * Layout id to slot index for mapBindings. The indexes 1, 2 and 3 must match the casts in the
     * private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ag_card_view, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.title, 3);
    }

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public ItemAgCardSmallCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent component,
            @NonNull View root) {
        // Four slots are requested; slots 1 to 3 hold the download button, the icon and the title.
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private ItemAgCardSmallCardBindingImpl(Object component, View root, Object[] bindings) {
        super(component, root, 0, (AppMarketDownloadButton) bindings[1], (ImageView) bindings[2],
                (TextView) bindings[3]);
        root.setTag(null);
        setRootTag(root);
        // Queues the first pass, which, with no variables yet, leaves the title empty, the icon
        // blank and no listeners attached.
        invalidateAll();
    }

    @Override
    public void setAppInfo(@Nullable AgCardAppInfo appInfo) {
        mAppInfo = appInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setCardInfo(@Nullable CardInfo4 cardInfo) {
        mCardInfo = cardInfo;
        synchronized (this) {
            // Bit 0x2 marks the card change. Like the app bit, it only ensures a pass runs,
            // because the pass redraws everything.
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
            mDirtyFlags = 0x4L;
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
        // Clearing first means a setter that runs during this pass re-marks the binding and causes
        // one more pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        final AgCardAppInfo app = mAppInfo;
        final CardInfo4 card = mCardInfo;
        title.setText(app == null ? null : app.getAppName());
        // An app whose icon URL is null is treated like no app for the icon.
        if (app != null && app.getIconUrl() != null) {
            Glide.with(icon).load(app.getIconUrl()).into(icon);
        } else {
            Glide.with(icon).clear(icon);
            // Besides cancelling any pending load, this empties the view, so a row without an icon
            // URL shows a blank icon rather than whatever the recycled view last held.
            icon.setImageDrawable(null);
        }
        // Both the app and the card are needed. For example, after setAppInfo(x) with the card
        // still null, the pass gives both views a null listener, dropping one from an earlier
        // bind.
        View.OnClickListener click = app == null || card == null ? null : v -> app.reportCardClick(card, "0");
        icon.setOnClickListener(click);
        title.setOnClickListener(click);
    }
}
