/*
 * Declares the data-binding holder for a home tab layout. The constructor takes the inflated root
 * view and six child views and stores them in final fields. A bindable LiveData<Integer> variable
 * is set through the abstract setLiveData, which a concrete subclass must implement.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.hihonor.intelligent.NoticeView;
import com.hihonor.intelligent.feature.fastserviceapp.presentation.weiget.ChildViewPager;
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget;

public abstract class HomeTabBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout firstFrame;

    @NonNull
    public final ChildViewPager viewPager;

    @NonNull
    public final NoticeView noticeView;

    @NonNull
    public final FrameLayout secondFrame;

    @NonNull
    public final HwSubTabWidget subTabWidget;

    @Bindable
    public LiveData<Integer> liveData;

    public HomeTabBinding(Object obj, View view, int i, LinearLayout linearLayout, FrameLayout frameLayout, ChildViewPager childViewPager, NoticeView noticeView, FrameLayout frameLayout2, HwSubTabWidget hwSubTabWidget) {
        // obj, view and i go straight to ViewDataBinding before the child views are stored.
        super(obj, view, i);
        this.rootLayout = linearLayout;
        this.firstFrame = frameLayout;
        this.viewPager = childViewPager;
        this.noticeView = noticeView;
        this.secondFrame = frameLayout2;
        this.subTabWidget = hwSubTabWidget;
    }

    public abstract void setLiveData(@Nullable LiveData<Integer> liveData);
}
