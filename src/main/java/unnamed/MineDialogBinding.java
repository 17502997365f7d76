/*
 * Holds the subscription dialog's views for the concrete SubscriptionDialogBinding, which fills
 * them through the protected constructor. The static inflate method inflates layout_mine_dialog
 * with no parent and wraps the root in that subclass. It returns the result as this base type, and
 * the caller attaches the root itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.minepage.presentation.ui.page.SubscriptionPage;
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;

/**
 * The base of layout/layout_mine_dialog's binding (SubscriptionDialogBinding), under the names that
 * BottomDialogManager reads: the sheet, its page host, the subscription page, its list and notice.
 * The sheet is also hwBottomSheet, the name the binding itself uses.
 */
public abstract class MineDialogBinding extends ViewDataBinding {
    @NonNull
    public final NoticeView noticeView;

    @NonNull
    public final BottomSheetHostContainer vc;

    @NonNull
    public final HwBottomSheet mineBottomSheet;

    @NonNull
    public final HwBottomSheet hwBottomSheet;

    @NonNull
    public final RecyclerView rvDialog;

    @NonNull
    public final SubscriptionPage subscriptionPage;

    protected MineDialogBinding(@Nullable DataBindingComponent component, @NonNull View root, int localFieldCount,
            NoticeView noticeView, BottomSheetHostContainer vc, HwBottomSheet mineBottomSheet, RecyclerView rvDialog,
            SubscriptionPage subscriptionPage) {
        // localFieldCount goes straight to ViewDataBinding, which uses it to size its
        // observable-field tracking.
        super(component, root, localFieldCount);
        this.noticeView = noticeView;
        this.vc = vc;
        this.mineBottomSheet = mineBottomSheet;
        // Both names are given the same sheet object, so code using mineBottomSheet or
        // hwBottomSheet acts on one view.
        this.hwBottomSheet = mineBottomSheet;
        this.rvDialog = rvDialog;
        this.subscriptionPage = subscriptionPage;
    }

    @NonNull
    public static MineDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated with a null parent and not attached, so it has no container layout
        // params until the caller adds it.
        View root = inflater.inflate(com.hihonor.hiboard.R.layout.layout_mine_dialog, null, false);
        return new SubscriptionDialogBinding(null, root);
    }
}
