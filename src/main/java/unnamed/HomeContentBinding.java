/*
 * Binds an edit page layout. The constructor creates three ClickListeners with source ids 1, 2 and
 * 3, and the full-invalidate pass attaches them to the start, end and bottom action layouts.
 * countData is observed as local field slot 0. When it changes, onFieldChange sets bit 1, and
 * executeBindings passes its current value to NoticeViewBindings. The presenter is read only when
 * a click arrives, and the view model is only stored.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.hiboard.feature_fastserviceapp.R;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.fastserviceapp.presentation.ui.CustomDrawOrderLayout2;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binds the edit page's layout (activity_fastapp_edit) and sends clicks from its cancel action and
 * its two confirm actions to the presenter. The dirty bits are 1 for countData, 2 for presenter and 8 for a full invalidate.
 */
public class HomeContentBinding extends ActivityFastappEditBinding implements ClickListener.Listener {
    @Nullable
    public static final IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    /**
     * Source id 2 calls presenter.onConfirm and is attached to endActionLayout.
     */
    @Nullable
    public final View.OnClickListener backClickListener;
    /**
     * Source id 3 also calls presenter.onConfirm and is attached to bottomActionLayout.
     */
    @Nullable
    public final View.OnClickListener searchClickListener;
    /**
     * Source id 1 calls presenter.onCancel and is attached to startActionLayout.
     */
    @Nullable
    public final View.OnClickListener subTabClickListener;
    static {
        // Only slots 6 to 18 come from view ids. Slots 0 to 5 are the root, the three action
        // layouts, headerLayout and noticeView, which are the views whose tags are cleared in the
        // constructor.
        VIEW_ID_MAP.put(R.id.sub_head, 6);
        VIEW_ID_MAP.put(R.id.rl_sv, 7);
        VIEW_ID_MAP.put(R.id.rl_topView, 8);
        VIEW_ID_MAP.put(R.id.title, 9);
        VIEW_ID_MAP.put(R.id.search_content, 10);
        VIEW_ID_MAP.put(R.id.relativeSearch, 11);
        VIEW_ID_MAP.put(R.id.content_layout, 12);
        VIEW_ID_MAP.put(R.id.nested_view, 13);
        VIEW_ID_MAP.put(R.id.first_order_view_group, 14);
        VIEW_ID_MAP.put(R.id.permanent_app_list, 15);
        VIEW_ID_MAP.put(R.id.subtab_container, 16);
        VIEW_ID_MAP.put(R.id.subtab_layout, 17);
        VIEW_ID_MAP.put(R.id.hwViewPager, 18);
    }

    public long dirtyFlags;

    public HomeContentBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // The array has 19 slots, 0 to 18.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 19, INCLUDED_LAYOUTS, VIEW_ID_MAP));

    }

    public HomeContentBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, the countData LiveData in slot 0 that
        // onFieldChange routes.
        super(dataBindingComponent, root, 1, (RelativeLayout) bindings[1], (RelativeLayout) bindings[2],
                (RelativeLayout) bindings[3], (RelativeLayout) bindings[12], (LinearLayout) bindings[0],
                (LinearLayout) bindings[14], (HwViewPager) bindings[18], (CustomDrawOrderLayout2) bindings[13],
                (NoticeView) bindings[5], (RecyclerView) bindings[15], (LinearLayout) bindings[4],
                (LinearLayout) bindings[11], (LinearLayout) bindings[7], (RelativeLayout) bindings[8],
                (LinearLayout) bindings[10], (View) bindings[6], (FrameLayout) bindings[16],
                (HwSubTabWidget) bindings[17], (HwTextView) bindings[9]);
        // All bits stay set only until invalidateAll at the end of the constructor replaces them
        // with 8.
        this.dirtyFlags = -1L;

        this.startActionLayout.setTag((Object) null);
        this.endActionLayout.setTag((Object) null);
        this.bottomActionLayout.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        this.noticeView.setTag((Object) null);
        this.headerLayout.setTag((Object) null);
        setRootTag(root);
        // The second argument is the sourceId that _internalCallbackOnClick switches on. The
        // listeners must exist before invalidateAll, because the bind pass attaches these final
        // fields.
        this.backClickListener = new ClickListener(this, 2);
        this.searchClickListener = new ClickListener(this, 3);
        this.subTabClickListener = new ClickListener(this, 1);
        invalidateAll();

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean android_databinding_viewDataBinding_variableSet = false;
        switch (sourceId) {
            case 1: {
                Presenter presenter = this.presenter;
                boolean presenterNotNull = (presenter) != null;
                if (presenterNotNull) {
                    android_databinding_viewDataBinding_variableSet = true;
                }
                if (android_databinding_viewDataBinding_variableSet) {
                    presenter.onCancel();
                }
                break;
            }
            case 2: {
                Presenter presenter = this.presenter;
                boolean presenterNotNull = (presenter) != null;
                if (presenterNotNull) {
                    android_databinding_viewDataBinding_variableSet = true;
                }
                if (android_databinding_viewDataBinding_variableSet) {
                    presenter.onConfirm();
                }
                break;
            }
            case 3: {
                Presenter presenter = this.presenter;
                boolean presenterNotNull = (presenter) != null;
                if (presenterNotNull) {
                    android_databinding_viewDataBinding_variableSet = true;
                }
                if (android_databinding_viewDataBinding_variableSet) {
                    presenter.onConfirm();
                }
                break;
            }
            default:
                return;
        }
        return;
    }

    /**
     * Only fieldId 0 counts as a change and marks bit 1; any other fieldId returns false and
     * leaves the flags alone.
     */
    public final boolean onChangeCountData(LiveData<Integer> countData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
    	// The bits are copied and zeroed under the lock, so a change arriving during this pass is
    	// kept for the next one.
    	long dirtyFlags = 0;
        synchronized (this) {
        	dirtyFlags = this.dirtyFlags;
        	this.dirtyFlags = 0;
        }
    	Integer value = null;
        LiveData<Integer> countData = this.countData;
        // Mask 9 is bit 1 (countData) or bit 8 (full invalidate). If countData is null the value
        // stays null and null is still handed to setNoticeViewState.
        if (((dirtyFlags & 9) != 0) && countData != null) {
            value = countData.getValue();
        }
    	// The listeners are final, so they are attached only on a full invalidate. Bit 2 from
    	// setPresenter is in no mask here, so a presenter change alone updates no view.
    	if ((dirtyFlags & 8) != 0) {
            this.startActionLayout.setOnClickListener(this.subTabClickListener);
            this.endActionLayout.setOnClickListener(this.backClickListener);
            this.bottomActionLayout.setOnClickListener(this.searchClickListener);
        }
    	if ((dirtyFlags & 9) != 0) {
            NoticeViewBindings.setNoticeViewState(this.noticeView, value);
        }
    }

    public void setPresenter(@Nullable Presenter presenter) {
    	this.presenter = presenter;
        synchronized (this) {
        	this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(7012352);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setCountData(@Nullable LiveData<Integer> value) {
        // Registering the LiveData in slot 0 before storing it is what routes its changes through
        // onFieldChange to onChangeCountData.
        updateLiveDataRegistration(0, (LiveData) value);
    	this.countData = value;
        synchronized (this) {
        	this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7012361);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
        	// Plain assignment: 8 falls inside both masks, so listeners and notice state are both
        	// refreshed.
        	this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Returns true for the countData, presenter and view model ids (the last is 10), and false
        // otherwise.
        boolean viewModel = true;
        if (7012361 == variableId) {
            setCountData((LiveData) obj);
        } else if (7012352 == variableId) {
            setPresenter((Presenter) obj);
        } else if (10 == variableId) {
            setViewModel((FastAppEditViewModel) obj);
        } else {
            viewModel = false;
        }
        return viewModel;
    }

    @Override
    public void setViewModel(@Nullable FastAppEditViewModel viewModel) {
            this.viewModel = viewModel;
	}

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the countData registration made in setCountData.
            case 0:
                return onChangeCountData((LiveData) obj, fieldId);
            default:
                return false;
        }
    }
}
