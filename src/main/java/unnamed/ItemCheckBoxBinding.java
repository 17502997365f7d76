/*
 * Base data binding for a schedule list row with a check box, a divider and title and subtitle
 * text, bound to a ScheduleItemData and its list position through the abstract setters.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemCheckBoxBinding extends ViewDataBinding {
    @NonNull
    public final HwCheckBox checkBox;
    @NonNull
    public final View divider;
    @Bindable
    public ScheduleItemData mItem;
    /**
     * Row index in the list; it stays 0, the int default, until setPosition runs.
     */
    @Bindable
    public int mPosition;
    @NonNull
    public final HwTextView titleText;
    @NonNull
    public final HwTextView subtitleText;

    /**
     * Only stores the resolved views; both bindable variables start unset.
     */
    public ItemCheckBoxBinding(Object bindingComponent, View root, int localFieldCount, HwCheckBox checkBox, View divider, HwTextView titleText, HwTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setItem(@Nullable ScheduleItemData item);

    public abstract void setPosition(int position);
}
