/*
 * Gives the default search view typed access to eight views found by id: the root column layout, a
 * notice and its container, a text view, a service area with its recycler, and a card area with a
 * recommendation list. It binds no variables and observes nothing. As a result, the binding pass
 * only clears the pending flag, and the views are reached through the public fields.
 */
package com.hihonor.intelligent.feature.fastserviceapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.hihonor.intelligent.NoticeView;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.hiboard.R;

/** Binding for layout/fragment_search_default: the views that its fragment reaches, looked up by id. */
public class FragmentSearchDefaultBinding extends ViewDataBinding {
    @NonNull
    public final HwColumnRelativeLayout topLayout;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final LinearLayout noticeLayout;
    @NonNull
    public final HwTextView textView;
    @NonNull
    public final RelativeLayout serviceView;
    @NonNull
    public final HwRecyclerView fastServiceRecycler;
    @NonNull
    public final RelativeLayout cardView;
    @NonNull
    public final LinearLayout recommendList;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FragmentSearchDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, since no variable or LiveData is bound.
        super(bindingComponent, root, 0);
        // The layout root must be an HwColumnRelativeLayout or this cast throws
        // ClassCastException.
        this.topLayout = (HwColumnRelativeLayout) root;
        // Each lookup gives null if the layout lacks the id, despite the NonNull mark, so renaming
        // an id in the layout must be matched here.
        this.noticeView = root.findViewById(R.id.notice);
        this.noticeLayout = root.findViewById(R.id.notice_layout);
        this.textView = root.findViewById(R.id.textView);
        this.serviceView = root.findViewById(R.id.service_view);
        this.fastServiceRecycler = root.findViewById(R.id.fast_service_recycler);
        this.cardView = root.findViewById(R.id.card_view);
        this.recommendList = root.findViewById(R.id.recommend_list);
        // Tags the root with this binding so that a later lookup of the binding from the view
        // finds it.
        setRootTag(root);
    }

    @NonNull
    public static FragmentSearchDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself while the parent supplies layout
        // params; the root is added to the parent by hand only when requested and the parent is
        // not null.
        View root = inflater.inflate(R.layout.fragment_search_default, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchDefaultBinding bind(@NonNull View root) {
        return new FragmentSearchDefaultBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id and value are refused, because this binding holds no variable.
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
            // Any nonzero value makes hasPendingBindings report true until executeBindings runs.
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
