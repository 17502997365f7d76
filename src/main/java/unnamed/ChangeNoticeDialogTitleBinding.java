/*
 * Shows the privacy change notice's title from a ChangeNoticeViewModel. setVariable stores the
 * model and marks bit 0x1, invalidateAll marks bit 0x2, and each pass clears the bits and copies
 * the model's title into the title view. The title is read once per pass and nothing is observed,
 * so a later change of the title shows only after another rebind.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of change_notice_dialog_title: the title of the privacy change notice, read from its
 * ChangeNoticeViewModel (variable changeNoticeViewModel).
 */
public class ChangeNoticeDialogTitleBinding extends ViewDataBinding {
    /**
     * The variable id that setVariable matches against; a value passed with any other id is
     * refused.
     */
    private static final int CHANGE_NOTICE_VIEW_MODEL = 7667713;

    @NonNull
    public final HwTextView titleText;

    @Nullable
    private ChangeNoticeViewModel viewModel;

    /** Pending changes: a bit a setter, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public ChangeNoticeDialogTitleBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Two slots: slot 0 for the root and slot 1 for the title view. Since no id map is passed,
        // the views are found by their binding tags.
        this(component, root, mapBindings(component, root, 2, null, null));
    }

    private ChangeNoticeDialogTitleBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        ((View) bindings[0]).setTag(null);
        this.titleText = (HwTextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == CHANGE_NOTICE_VIEW_MODEL) {
            this.viewModel = (ChangeNoticeViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        ChangeNoticeViewModel model = viewModel;
        // With no model the title is set to null, which clears the text rather than keeping the
        // old one.
        TextViewBindingAdapter.setText(titleText, model == null ? null : model.getTitle());
    }
}
