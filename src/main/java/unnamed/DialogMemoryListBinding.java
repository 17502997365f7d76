/*
 * Data binding for a dialog layout whose root is a bottom sheet holding a host container and a
 * memory list page. The constructor maps the layout into a three-slot view array, hands the typed
 * views to the base class, then marks everything dirty and requests a rebind. The binding has no
 * variables, so executeBindings only clears dirtyFlags, and hasPendingBindings reports whether
 * that has happened since the last invalidateAll.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_memory.R;
import com.hihonor.intelligent.feature.memory.view.detailpage.MemoryListPage;
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer;
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet;

public class DialogMemoryListBinding extends DialogMemoryListBindingBase {
    /** 内嵌资源 */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;

    /** ViewsWithIds */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Pending-binding flag guarded by this: -1 until the constructor's invalidateAll, 1 after any
     * invalidateAll, and 0 once executeBindings runs.
     */
    public long dirtyFlags;

    public DialogMemoryListBinding(@Nullable DataBindingComponent bindingCheck, @NonNull View viewSupportInflate) {
        this(bindingCheck, viewSupportInflate, ViewDataBinding.mapBindings(bindingCheck, viewSupportInflate, 3, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }

    public DialogMemoryListBinding(DataBindingComponent dataBindingComponent, View view, Object[] views) {
        // mapBindings fills a three-slot array with the root view in slot 0 and the views for the
        // two IDs in VIEWS_WITH_IDS in slots 1 and 2, so these casts must change with that map.
        super(dataBindingComponent, view, 0, (BottomSheetHostContainer) views[1], (HwBottomSheet) views[0], (MemoryListPage) views[2]);
        this.dirtyFlags = -1L;
        this.bottomSheet.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        INCLUDED_LAYOUTS = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.dialog_view_container, 1);
        VIEWS_WITH_IDS.put(R.id.memory_list_page, 2);
    }

    /**
     * 执行绑定
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * 获取等待的绑定
     *
     * @return 是否有待执行的绑定
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * 将全部绑定标记为待更新并请求重新绑定
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * 动态设置变量值
     *
     * @param i  id
     * @param obj 传递的变量
     * @return 结果一直是true
     */
    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }
}
