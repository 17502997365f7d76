/*
 * Plain binding for the interest tags sheet, with no variables to bind. The constructor takes the
 * inflated root, which is the bottom sheet itself, and finds the other views by id under it. The
 * dirty flag is only bookkeeping: executeBindings has nothing to apply, so a rebind just clears
 * it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.ui.interest.widget.InterestTagsView;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

/** Binding for layout/layout_user_interest_tags_dialog (the feed's interest tags sheet): the views its callers reach, looked up by id. */
public class InterestTagsPopupBinding extends ViewDataBinding {
    @NonNull
    public final HwBottomSheet bottomSheet;
    @NonNull
    public final FrameLayout mainContent;
    @NonNull
    public final ConstraintLayout dialogViewContainer;
    @NonNull
    public final LinearLayout tagContainer;
    @NonNull
    public final InterestTagsView interestTagsView;
    @NonNull
    public final HwButton confirmButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected InterestTagsPopupBinding(@NonNull View root) {
        // No binding component and zero observed local fields.
        super((Object) null, root, 0);
        // The layout's root must be an HwBottomSheet, or this cast throws ClassCastException.
        this.bottomSheet = (HwBottomSheet) root;
        this.mainContent = root.findViewById(R.id.main_content);
        this.dialogViewContainer = root.findViewById(R.id.dialog_view_container);
        this.tagContainer = root.findViewById(R.id.tag_container);
        this.interestTagsView = root.findViewById(R.id.interest_tags);
        this.confirmButton = root.findViewById(R.id.interest_tags_button);
        // Tags the root with this binding so data binding can find it again from the view.
        setRootTag(root);
    }

    @NonNull
    public static InterestTagsPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InterestTagsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent can still supply layout params; the
        // root is added below only when both attaching is asked for and a parent exists.
        View root = inflater.inflate(R.layout.layout_user_interest_tags_dialog, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InterestTagsPopupBinding bind(@NonNull View root) {
        return new InterestTagsPopupBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, since no expressions exist.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 1 rather than all bits; hasPendingBindings only checks for a nonzero value.
            mDirtyFlags = 0x1L;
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
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }
}
