package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.hwbutton.widget.HwButton;

/**
 * The binding of layout_recommend_dialog, the card recommendation sheet: its views by id and the
 * view model variable (the layout binds no expressions).
 */
public class LayoutRecommendDialogBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bottom_sheet, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.add_button, 5);
    }

    @NonNull
    public final HwBottomSheet bottomSheet;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final HwButton addButton;

    @Nullable
    private RecommendDialogViewModel viewModel;

    public LayoutRecommendDialogBinding(@Nullable Object component, @NonNull View root) {
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 6, null,
                sViewsWithIds));
    }

    private LayoutRecommendDialogBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        ((FrameLayout) bindings[0]).setTag(null);
        this.bottomSheet = (HwBottomSheet) bindings[1];
        this.contentLayout = (LinearLayout) bindings[2];
        this.closeButton = (ImageView) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.addButton = (HwButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static LayoutRecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return new LayoutRecommendDialogBinding(null,
                inflater.inflate(R.layout.layout_recommend_dialog, null, false));
    }

    @Nullable
    public RecommendDialogViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable RecommendDialogViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
