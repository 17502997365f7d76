/*
 * Holds the card guide dialog's views, looked up once by id under the root, and binds no data:
 * executeBindings only clears the dirty state, so the binding's work ends with the view lookup.
 * inflate builds the root without a parent, and the root itself must be a RelativeLayout for the
 * cast in the constructor to pass.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;

/**
 * Binding for layout/layout_cards_guide_dialog: the card guide dialog's full-screen container, its
 * content panel, the pages with their dots, and the cancel and next buttons; it binds no variable.
 */
public class LayoutCardsGuideDialogBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout dialogContainer;

    @NonNull
    public final LinearLayout dialogContent;

    @NonNull
    public final HwViewPager viewPager;

    @NonNull
    public final HwDotsPageIndicator pageIndicator;

    @NonNull
    public final HwButton cancelButton;

    @NonNull
    public final HwButton nextButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * Local field count 0: no observable is ever registered, which is why onFieldChange answers
     * false for any field.
     */
    public LayoutCardsGuideDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        dialogContainer = (RelativeLayout) root;
        dialogContent = root.findViewById(R.id.dialog_content);
        viewPager = root.findViewById(R.id.view_pager);
        pageIndicator = root.findViewById(R.id.page_indicator);
        cancelButton = root.findViewById(R.id.cancel_button);
        nextButton = root.findViewById(R.id.next_button);
        // Clears the root's plain tag; setRootTag then links the root to this binding.
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static LayoutCardsGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller decides where the root
        // goes.
        View root = inflater.inflate(R.layout.layout_cards_guide_dialog, null, false);
        return new LayoutCardsGuideDialogBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind; clearing the flags only ends hasPendingBindings' true answer.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks work pending; executeBindings resets it.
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
        return false;
    }
}
