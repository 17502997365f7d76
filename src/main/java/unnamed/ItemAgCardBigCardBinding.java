/*
 * Declares the views and the two bindable variables of one app row in the big card. The
 * implementation fills the view fields from the inflated layout and turns the two variables into
 * the row's text, icon and tap handling on each binding pass.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.appmarketinstallation.widget.AppMarketDownloadButton;
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo;

/**
 * The binding of item_ag_card_big_card, one app of the big AG card: its icon, name and
 * download button; variables are the app and the card.
 */
public abstract class ItemAgCardBigCardBinding extends ViewDataBinding {
    @NonNull
    public final AppMarketDownloadButton agCardView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * The binding pass reads this field directly, but assigning it without the setter marks
     * nothing dirty and schedules no pass, so the row changes only when some later pass runs.
     */
    @Bindable
    protected AgCardAppInfo mAppInfo;

    @Bindable
    protected CardInfo4 mCardInfo;

    protected ItemAgCardBigCardBinding(Object component, View root, int localFieldCount,
            AppMarketDownloadButton agCardView, ImageView icon, TextView title) {
        super(component, root, localFieldCount);
        this.agCardView = agCardView;
        this.icon = icon;
        this.title = title;
    }

    /**
     * Implementations store the app and schedule a rebind rather than touching the views at once.
     */
    public abstract void setAppInfo(@Nullable AgCardAppInfo appInfo);

    public abstract void setCardInfo(@Nullable CardInfo4 cardInfo);
}
