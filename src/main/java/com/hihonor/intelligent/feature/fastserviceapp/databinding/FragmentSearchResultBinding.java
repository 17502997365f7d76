/*
 * Gives the search results view typed access to five views found by id: the root, a notice and its
 * container, a text view and the results recycler. It binds no variables and observes nothing, so
 * the binding pass only clears the pending flag.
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
import com.hihonor.intelligent.NoticeView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.hiboard.R;

/** Binding for layout/fragment_search_result: the views that its fragment reaches, looked up by id. */
public class FragmentSearchResultBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout hwColumnParent;
    @NonNull
    public final NoticeView noticeView;
    @NonNull
    public final LinearLayout noticeLayout;
    @NonNull
    public final HwTextView textView;
    @NonNull
    public final HwRecyclerView searchResultRecycler;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FragmentSearchResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout root must be a LinearLayout or this cast throws ClassCastException.
        this.hwColumnParent = (LinearLayout) root;
        // These lookups give null if an id is missing from the layout, despite the NonNull marks.
        this.noticeView = root.findViewById(R.id.notice);
        this.noticeLayout = root.findViewById(R.id.notice_layout);
        this.textView = root.findViewById(R.id.textView);
        this.searchResultRecycler = root.findViewById(R.id.search_result_recycler);
        setRootTag(root);
    }

    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root while the parent supplies
        // layout params; attaching happens by hand only for a non-null parent when requested.
        View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchResultBinding bind(@NonNull View root) {
        return new FragmentSearchResultBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id and value are refused, because no variable is held.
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
            // Any nonzero value keeps hasPendingBindings true until the next pass zeroes the
            // flags.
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
