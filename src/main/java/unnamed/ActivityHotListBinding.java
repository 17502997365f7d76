/*
 * Binding for the hot list page. It finds four views by id and binds no expression, so it keeps no
 * dirty state and every lifecycle method does nothing. Both inflate overloads build it with a null
 * binding component. The one-argument form inflates with no parent. The three-argument form
 * inflates against the parent without attaching, and adds the root only when asked and when a
 * parent is given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_hot_list_card.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.hotlistcard.presentation.widget.tabwidget.CustomSubTabWidget;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

/**
 * The binding of activity_hot_list, the hot list page: the toolbar's container, the boards' sub
 * tabs, their pager and the notice view over it; variable 10 is the page's HotListViewModel.
 */
public class ActivityHotListBinding extends ViewDataBinding {
    /**
     * The variable id the view model arrives under; setVariable compares against it.
     */
    private static final int VARIABLE_VIEW_MODEL = 10;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final CustomSubTabWidget hwSubTabWidget;

    @NonNull
    public final HwViewPager viewPager;

    @NonNull
    public final NoticeView noticeView;

    public ActivityHotListBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // A local field count of 0 means no observables are tracked, so onFieldChange returns
        // false.
        super(component, root, 0);
        this.toolbarContainer = root.findViewById(R.id.toolbar_container);
        this.hwSubTabWidget = root.findViewById(R.id.hw_sub_tab_widget);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.noticeView = root.findViewById(R.id.notice_view);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ActivityHotListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout parameters declared on the XML root are not applied.
        return new ActivityHotListBinding(null, inflater.inflate(R.layout.activity_hot_list, null, false));
    }

    @NonNull
    public static ActivityHotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters even when the root is not added to it.
        View root = inflater.inflate(R.layout.activity_hot_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ActivityHotListBinding(null, root);
    }

    /**
     * A null variable fails the instanceof test, so it returns false even with id 10.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The page's expressions read no variable; the view model is taken and not kept.
        return variableId == VARIABLE_VIEW_MODEL && variable instanceof HotListViewModel;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because nothing is ever queued, so executePendingBindings has no work.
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
