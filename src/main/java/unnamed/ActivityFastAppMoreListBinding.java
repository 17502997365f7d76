/*
 * Binding for a category's full service list, whose setters write straight into the views instead
 * of queuing a rebind. setTitle stores the title and shows it in the title view. setClickListener
 * stores the listener and attaches it to the close button. setVariable accepts no id, so these
 * setters are the only way to bind values. With no dirty state, hasPendingBindings is always
 * false, and executeBindings and invalidateAll do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * Binding for layout/activity_fast_app_more_list: a category's full list of services, with its
 * title, close button and notice. The title and click-listener variables are set by
 * FastAppMoreListActivity and bound at once.
 */
public class ActivityFastAppMoreListBinding extends ViewDataBinding {
    @NonNull
    public final ViewGroup contentLayout;
    @NonNull
    public final HwTextView titleView;
    @NonNull
    public final View closeButton;
    @NonNull
    public final HwRecyclerView recyclerView;
    @NonNull
    public final NoticeView loadingLayout;
    @Nullable
    protected String mTitle;
    @Nullable
    protected View.OnClickListener mClickListener;

    public ActivityFastAppMoreListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The setters below rely on titleView and closeButton being found here; findViewById
        // yields null for an absent id.
        super(bindingComponent, root, 0);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.titleView = root.findViewById(R.id.tv_title);
        this.closeButton = root.findViewById(R.id.btn_back);
        this.recyclerView = root.findViewById(R.id.rv_fast_app_more);
        this.loadingLayout = root.findViewById(R.id.notice_view);
        setRootTag(root);
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        // The view updates at once; a null title shows empty text.
        titleView.setText(title);
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        // Replaces any listener set earlier; null leaves the close button with none.
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever queued, so executePendingBindings has no work.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
