package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout;

/**
 * The binding of person_detail_view_layout, the person floor's head: its frame (where the person
 * red dot's exposure is watched), the user's avatar, the search or tabs holder and the add button. It binds no data; the person view sets the avatar and the clicks itself.
 */
public class PersonDetailViewLayoutBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.person_icon, 1);
        sViewsWithIds.put(R.id.ic_add, 2);
        sViewsWithIds.put(R.id.select_or_search, 3);
    }

    @NonNull
    public final ExposureConstraintLayout constraintPersonal;

    @NonNull
    public final ImageView personIcon;

    @NonNull
    public final ImageView icAdd;

    /** Holds the search bar, or the tabs when the mine page is on. */
    @NonNull
    public final FrameLayout selectOrSearch;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public PersonDetailViewLayoutBinding(@Nullable Object component, @NonNull View root) {
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 4, null,
                sViewsWithIds));
    }

    private PersonDetailViewLayoutBinding(Object component, View root, Object[] bindings) {
        super(component, root, 0);
        this.constraintPersonal = (ExposureConstraintLayout) bindings[0];
        this.constraintPersonal.setTag(null);
        this.personIcon = (ImageView) bindings[1];
        this.icAdd = (ImageView) bindings[2];
        this.selectOrSearch = (FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static PersonDetailViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new PersonDetailViewLayoutBinding(null,
                inflater.inflate(R.layout.person_detail_view_layout, parent, attachToParent));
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
