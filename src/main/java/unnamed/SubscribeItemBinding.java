/*
 * Looks up every view of the item once in the constructor and keeps it in a public final field, so
 * the adapter reads views directly on each bind. The binding has no variables, so a rebind pass
 * sets no view and only clears the dirty flags. The flags start at -1, which hasPendingBindings
 * reads as pending until the first executeBindings clears them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.hihonor.feed.exposure.view.ExposureFrameLayout;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/layout_subscribe_item as MineEditAdapter reads it: a module of the mine page's
 * subscription sheet with its picture, name, introduction and add button, and for the memory module
 * the switch and history buttons.
 */
public class SubscribeItemBinding extends ViewDataBinding {
    @NonNull
    public final ExposureFrameLayout exposureView;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView introduction;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final ImageView ivPicMask;

    @NonNull
    public final HwButton subBtn;

    @NonNull
    public final LinearLayout memoryLayout;

    @NonNull
    public final HwButton historySwitchBtn;

    @NonNull
    public final HwButton memoryActionBtn;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * If the inflated layout lacks one of these ids, findViewById leaves that field null.
     */
    public SubscribeItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 is the count of observable fields the binding watches; there are none.
        super(component, root, 0);
        this.exposureView = root.findViewById(R.id.card_layout);
        this.name = root.findViewById(R.id.card_title);
        this.introduction = root.findViewById(R.id.card_subtitle);
        this.ivPic = root.findViewById(R.id.iv_pic);
        this.ivPicMask = root.findViewById(R.id.iv_pic_mask);
        this.subBtn = root.findViewById(R.id.sub_btn);
        this.memoryLayout = root.findViewById(R.id.history_button_layout);
        this.historySwitchBtn = root.findViewById(R.id.history_switch_btn);
        this.memoryActionBtn = root.findViewById(R.id.history_jump_btn);
        // Stores this binding on the root view, so the data-binding library can get it back from
        // that view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False for every id: no variable id belongs to this layout.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; 1 is the only bit used.
            mDirtyFlags = 0x1L;
        }
        // The pass this requests ends in executeBindings, which sets the flags back to 0.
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
        // With no watched fields, no change can call for a rebind.
        return false;
    }
}
