/*
 * Wraps an inflated person floor row. The public constructor, or inflate with no component, has
 * mapBindings collect the layout's views into a six-slot array; the private constructor casts each
 * slot into its field and then marks the binding dirty. The layout binds nothing, so each later
 * pass only clears the dirty flags, and the fields are plain handles that callers change directly.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * The binding of adapter_person_floor_layout, the person floor's row: its title row and content,
 * which the floor adapter fills, and the search bar (its row, box and scan icon), which the person
 * view moves between the floor and the title row. It binds no data.
 */
public class AdapterPersonFloorLayoutBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * take slots 1 to 5 and mapBindings is asked for 6 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.relative_title, 1);
        sViewsWithIds.put(R.id.person_content, 2);
        sViewsWithIds.put(R.id.linear_search, 3);
        sViewsWithIds.put(R.id.search_box, 4);
        sViewsWithIds.put(R.id.ic_scan, 5);
    }

    @NonNull
    public final ConstraintLayout searchRoot;

    @NonNull
    public final LinearLayout relativeTitle;

    @NonNull
    public final LinearLayout personContent;

    @NonNull
    public final ConstraintLayout linearSearch;

    @NonNull
    public final LinearLayout searchBox;

    @NonNull
    public final HwImageView icScan;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public AdapterPersonFloorLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The slot count, 6, must stay one more than the highest index in sViewsWithIds, or
        // reading bindings[5] would run past the array.
        this(component, root, mapBindings(component, root, 6, null, sViewsWithIds));
    }

    private AdapterPersonFloorLayoutBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.searchRoot = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared once its slot is read. setRootTag then tags the root
        // with this binding, so the binding can be found from the view.
        this.searchRoot.setTag(null);
        this.relativeTitle = (LinearLayout) bindings[1];
        this.personContent = (LinearLayout) bindings[2];
        this.linearSearch = (ConstraintLayout) bindings[3];
        this.searchBox = (LinearLayout) bindings[4];
        this.icScan = (HwImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AdapterPersonFloorLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return new AdapterPersonFloorLayoutBinding(null,
                inflater.inflate(R.layout.adapter_person_floor_layout, parent, attachToParent));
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
            // There is nothing to bind, so the pass only resets the flags. After it,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
