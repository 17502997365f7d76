package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The binding of layout_ag_card, the AG card's root: its header (title, "more" link and red dot),
 * the app list and the no-data area that retries; variables are the card's biz info and the card.
 */
public abstract class LayoutAgCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout clickArea;

    @NonNull
    public final ImageView ivAgCardNoData;

    @NonNull
    public final TextView moreText;

    @NonNull
    public final ImageView redDot;

    @NonNull
    public final RecyclerView rvAgCardApps;

    @Bindable
    protected AgCardBizInfo mAgCardInfo;

    @Bindable
    protected CardInfo4 mCardInfo;

    protected LayoutAgCardBinding(Object component, View root, int localFieldCount,
            LinearLayout clickArea, ImageView ivAgCardNoData, TextView moreText, ImageView redDot,
            RecyclerView rvAgCardApps) {
        super(component, root, localFieldCount);
        this.clickArea = clickArea;
        this.ivAgCardNoData = ivAgCardNoData;
        this.moreText = moreText;
        this.redDot = redDot;
        this.rvAgCardApps = rvAgCardApps;
    }

    @Nullable
    public AgCardBizInfo getAgCardInfo() {
        return mAgCardInfo;
    }

    @Nullable
    public CardInfo4 getCardInfo() {
        return mCardInfo;
    }

    public abstract void setAgCardInfo(@Nullable AgCardBizInfo agCardInfo);

    public abstract void setCardInfo(@Nullable CardInfo4 cardInfo);
}
