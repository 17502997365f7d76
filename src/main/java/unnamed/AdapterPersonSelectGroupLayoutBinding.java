package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;

/**
 * The binding of adapter_person_select_group_layout, the person floor's tabs: the group, its
 * main tab and its mine tab in the frame that carries the mine red dot. It binds no data; the
 * person view checks and styles the tabs itself.
 */
public class AdapterPersonSelectGroupLayoutBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.radio_home, 1);
        sViewsWithIds.put(R.id.radio_mine, 2);
        sViewsWithIds.put(R.id.radio_mine_container, 3);
    }

    @NonNull
    public final RadioGroup groupContainer;

    @NonNull
    public final HwRadioButton mainTab;

    @NonNull
    public final HwRadioButton mineTab;

    /** The mine tab's frame, where the mine red dot's badge is placed beside the tab. */
    @NonNull
    public final ExposureConstraintLayout radioMineContainer;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public AdapterPersonSelectGroupLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private AdapterPersonSelectGroupLayoutBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.groupContainer = (RadioGroup) bindings[0];
        this.groupContainer.setTag(null);
        this.mainTab = (HwRadioButton) bindings[1];
        this.mineTab = (HwRadioButton) bindings[2];
        this.radioMineContainer = (ExposureConstraintLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AdapterPersonSelectGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new AdapterPersonSelectGroupLayoutBinding(null,
                inflater.inflate(R.layout.adapter_person_select_group_layout, parent, attachToParent));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
