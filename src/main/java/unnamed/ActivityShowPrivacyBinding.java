/*
 * Binds activity_show_privacy to a LicenseViewModel. mapBindings fills a four-slot array with the
 * root, the status view, and the toolbar and web view containers; setViewModel marks the model
 * dirty and schedules a pass. executeBindings follows the model to its status CardViewModel and
 * observes that model's progress and listener LiveData as fields 0 and 1. It then shows the
 * progress value as the status view's state and sets the status view's click listener. A change to
 * either LiveData comes back through onFieldChange, which marks the binding dirty so the next pass
 * repeats this work.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.hihonor.hiboard.R;
import com.hihonor.intelligent.NoticeView;

/**
 * The binding of activity_show_privacy, the licence and privacy text screens: the toolbar and web
 * view containers that the activity fills, and the status view, which shows the view model's
 * progress state (loading, error, server error) and hands its clicks to the view model's listener.
 */
public class ActivityShowPrivacyBinding extends ViewDataBinding {
    /**
     * The one variable id that setVariable accepts; it returns false for any other id.
     */
    private static final int VIEW_MODEL = 10;
    /**
     * Only the two containers are found by id. The status view in slot 1 is found by its binding
     * tag, which the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar_container, 2);
        sViewsWithIds.put(R.id.web_view_container, 3);
    }

    @NonNull
    public final LinearLayout privacylayoutroot;

    @NonNull
    public final NoticeView statusView;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final FrameLayout webViewContainer;

    @Nullable
    private LicenseViewModel viewModel;

    /** Pending changes: a bit a setter and observed field, the highest for invalidateAll; all set until the first pass. */
    private long mDirtyFlags = -1;

    public ActivityShowPrivacyBinding(@Nullable Object component, @NonNull View root) {
        // 4 slots: the root, the status view and the two containers. The component is cast because
        // mapBindings takes a DataBindingComponent.
        this(component, root, mapBindings((androidx.databinding.DataBindingComponent) component, root, 4, null,
                sViewsWithIds));
    }

    private ActivityShowPrivacyBinding(Object component, View root, Object[] bindings) {
        // 2 observed fields: the progress LiveData and the listener LiveData.
        super(component, root, 2);
        this.privacylayoutroot = (LinearLayout) bindings[0];
        this.statusView = (NoticeView) bindings[1];
        this.statusView.setTag(null);
        this.toolbarContainer = (FrameLayout) bindings[2];
        this.webViewContainer = (FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityShowPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent or a binding component, so the root receives its layout params
        // only when the caller attaches it.
        return new ActivityShowPrivacyBinding(null, inflater.inflate(R.layout.activity_show_privacy, null, false));
    }

    public void setViewModel(@Nullable LicenseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public LicenseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == VIEW_MODEL) {
            setViewModel((LicenseViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 sits above the setter bit 0x1 and the field bits 0x2 and 0x4, so
            // hasPendingBindings stays true until the next pass.
            mDirtyFlags = 0x8L;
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
        // Either LiveData changed: bind again.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // localFieldId 0 (progress) sets 0x2, and localFieldId 1 (listener) sets 0x4.
            mDirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        CardViewModel status = viewModel == null ? null : viewModel.getStatusData();
        MutableLiveData<Integer> progress = status == null ? null : status.getProgressLiveData();
        MutableLiveData<ItemClickListener> listener = status == null ? null : status.getStateLiveData();
        updateLiveDataRegistration(0, progress);
        updateLiveDataRegistration(1, listener);
        // A null progress value leaves the status view in its last state.
        Integer state = progress == null ? null : progress.getValue();
        if (state != null) {
            statusView.setState(state);
        }
        // Unlike the state, the listener is set on every pass. It is set to null when there is no
        // model, no status, no LiveData or no value.
        statusView.setClickListener(listener == null ? null : listener.getValue());
    }
}
