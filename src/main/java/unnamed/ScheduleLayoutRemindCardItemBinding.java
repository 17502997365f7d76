/*
 * Inflates the schedule_layout_remind_card_item layout, holds its views, and fills them from a
 * SecondPageScheduleData and a position. setData and setPosition store their value and call
 * invalidateAll, which marks the binding dirty and asks for a rebind. executeBindings then reads
 * both values and sets the texts, the icon and the click listener. The dirty flag starts true, so
 * the first pending pass binds whatever was set before it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/schedule_layout_remind_card_item, the second page's remind card: the data's
 * title, description and remind text and its icon; a tap reports the card click of its day.
 */
public class ScheduleLayoutRemindCardItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout remindContainer;

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final View placeholder;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @Nullable
    private SecondPageScheduleData data;

    private int position;

    /**
     * Read and written under this binding's lock, by invalidateAll, hasPendingBindings and
     * executeBindings.
     */
    private boolean dirty = true;

    public ScheduleLayoutRemindCardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        remindContainer = root.findViewById(R.id.remind_container);
        bgImage = root.findViewById(R.id.bg_image);
        placeholder = root.findViewById(R.id.placeholder);
        iconImage = root.findViewById(R.id.icon_image);
        titleText = root.findViewById(R.id.title_text);
        primaryText = root.findViewById(R.id.primary_text);
        secondaryText = root.findViewById(R.id.secondary_text);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ScheduleLayoutRemindCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.schedule_layout_remind_card_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ScheduleLayoutRemindCardItemBinding(null, root);
    }

    @Nullable
    public SecondPageScheduleData getData() {
        return data;
    }

    public void setData(@Nullable SecondPageScheduleData data) {
        this.data = data;
        invalidateAll();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        SecondPageScheduleData item;
        int day;
        // Copies data and position under the lock, so the views and the click lambda below use the
        // values read here; a setter called after this point shows only after the next pass.
        synchronized (this) {
            dirty = false;
            item = data;
            day = position;
        }
        // With no data the click listener is removed, but the texts and icon keep whatever an
        // earlier pass set.
        if (item == null) {
            getRoot().setOnClickListener(null);
            return;
        }
        // Each getter below is given the root's context, so texts and icon are resolved for the
        // context the card was inflated in.
        android.content.Context context = getRoot().getContext();
        titleText.setText(item.getTitle(context));
        primaryText.setText(item.getDescription(context));
        secondaryText.setText(item.getRemindText(context));
        iconImage.setImageDrawable(item.getIcon(context));
        // The tap reports the position copied at bind time: after setPosition(2) and a pass, a tap
        // calls reportRemindCardClick(v, 2), even if position changes again before the next pass.
        getRoot().setOnClickListener(v -> item.reportRemindCardClick(v, day));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
