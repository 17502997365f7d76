/*
 * Data binding for a weather web screen that binds no model values itself. Each pass only clears
 * mDirtyFlags and rebinds the included custom action bar. Views are located by mapBindings in an
 * 18-slot array and cast into superclass fields. The only observed field, id 0, is the included
 * toolbar binding, and its changes set bit 1. setViewModel stores the model without scheduling any
 * rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.hihonor.feed.R;
import com.hihonor.feed.databinding.ViewCustomActionBarBinding;
import com.hihonor.feed.ui.weather.nested.WeatherNestedConstraintLayout;
import com.hihonor.feed.webview.base.nested.NestSWeatherRecyclerView;
import com.hihonor.feed.widget.WebNestedFrameLayout;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.dorbebex.feed.noticeview.NoticeView;

public class WeatherWebBinding extends BaseWeatherBinding {
    /**
     * The view in slot 1 contains an included view_custom_action_bar, whose binding goes into slot
     * 2.
     */
    @Nullable
    public static final IncludedLayouts INCLUDES;
    /**
     * Maps 15 view ids to slots 3 through 17.
     */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Bit 1 means the included toolbar changed and bit 4 a full invalidation. Both are guarded by
     * synchronized(this), and executeBindings clears them without reading them.
     */
    public long mDirtyFlags;

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(18);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"view_custom_action_bar"}, new int[]{2}, new int[]{R.layout.view_custom_action_bar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.top_container, 3);
        sparseIntArray.put(R.id.web_view_progress_bar, 4);
        sparseIntArray.put(R.id.content_view, 5);
        sparseIntArray.put(R.id.web_container, 6);
        sparseIntArray.put(R.id.ll_weatherBg, 7);
        sparseIntArray.put(R.id.space, 8);
        sparseIntArray.put(R.id.mmm, 9);
        sparseIntArray.put(R.id.web_view_wrapper, 10);
        sparseIntArray.put(R.id.space_rv, 11);
        sparseIntArray.put(R.id.fl_ad, 12);
        sparseIntArray.put(R.id.recycler_view, 13);
        sparseIntArray.put(R.id.empty_layer, 14);
        sparseIntArray.put(R.id.notice_view, 15);
        sparseIntArray.put(R.id.full_container, 16);
        sparseIntArray.put(R.id.hn_blur_bottom_container, 17);
    }

    public WeatherWebBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills slots 0 to 17, which the other constructor casts into the superclass
        // fields.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 18, INCLUDES, VIEWS_WITH_IDS));
    }

    public WeatherWebBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 1 is the count of observable fields and covers only id 0 in onFieldChange.
        super(dataBindingComponent, view, 1, (WeatherNestedConstraintLayout) objArr[5], (ViewCustomActionBarBinding) objArr[2], (HwImageView) objArr[14], (WebNestedFrameLayout) objArr[12], (FrameLayout) objArr[16], (HnBlurBottomContainer) objArr[17], (HnBlurBasePattern) objArr[0], (LinearLayout) objArr[7], (View) objArr[9], (NoticeView) objArr[15], (NestSWeatherRecyclerView) objArr[13], (Space) objArr[8], (Space) objArr[11], (FrameLayout) objArr[1], (HnBlurTopContainer) objArr[3], (WebNestedFrameLayout) objArr[6], (HwProgressBar) objArr[4], (FrameLayout) objArr[10]);
        // invalidateAll replaces this -1 with 4 at the end of construction.
        this.mDirtyFlags = -1;
        setContainedBinding(this.customerToolBar);
        this.blurPattern.setTag(null);
        this.actionBarContainer.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the only work this pass does for its own state, because no
            // binding expression reads the model. The included toolbar is then rebound.
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.customerToolBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any bit is set or the toolbar binding has work of its own, so bit 1 or 4
        // alone keeps this true until the next pass.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.customerToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed. Bit 4 only serves as a nonzero marker, because
            // executeBindings never tests individual bits.
            this.mDirtyFlags = 4;
        }
        // The toolbar is also invalidated, so a full rebind includes it.
        this.customerToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that LiveData observation in the toolbar binding follows the same lifecycle
        // owner.
        this.customerToolBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only BR.viewModel is accepted. An object of another type makes the cast throw
        // ClassCastException.
        if (BR.viewModel != i) {
            return false;
        }
        setViewModel((BaseViewModel) obj);
        return true;
    }

    @Override
    public void setViewModel(@Nullable BaseViewModel baseViewModel) {
        // Only stores the model: no dirty bit, no notifyPropertyChanged and no requestRebind, so
        // setting it schedules no pass.
        this.viewModel = baseViewModel;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Id 0 is the included toolbar binding, and any other id reports no change.
        if (i != 0) {
            return false;
        }
        return onChangeIncludedLayout((ViewCustomActionBarBinding) obj, i2);
    }

    public final boolean onChangeIncludedLayout(ViewCustomActionBarBinding actionBarBinding, int i) {
        // Only a BR._all change sets bit 1 and returns true, which asks the framework for a
        // rebind. Changes to a specific property return false.
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
