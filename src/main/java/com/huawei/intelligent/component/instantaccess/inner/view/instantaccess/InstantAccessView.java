/*
 * Container view for the instant-access services that tracks whether it is really on screen and
 * reports that. handleShownState treats the view as showing when it is not forced hidden, the
 * lifecycle flag is set, and at least half of it is visible per ScreenUiUtils.isViewShowing. It
 * acts only when that value changes: it posts a recheck that uploads through reporter when the
 * view turns visible, and it tells every OnShowStateListener. Attach, detach and
 * setWindowSlideState all feed into it, and setViewLifeState also asks InstantAccessManager to
 * update its services.
 */
package com.huawei.intelligent.component.instantaccess.inner.view.instantaccess;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.instantaccess.AdPositionHelper;
import com.huawei.intelligent.component.instantaccess.InstantAccessManager;
import com.huawei.intelligent.component.instantaccess.ServiceUploader;
import com.huawei.intelligent.component.instantaccess.inner.model.ExpressServiceModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import unnamed.LogMessageBuilder;

/**
 * 即时服务视图<br>
 *
 */
@NBSInstrumented
public class InstantAccessView extends FrameLayout implements View.OnClickListener {

    /**
     * Services to show; setDataList inserts into it, so it must be non-null before that runs.
     */
    public List<ExpressServiceModel> dataList;

    public Context context;

    public ServiceUploader reporter;

    /**
     * Must be true for the view to count as showing.
     */
    public boolean viewLifeState;

    /**
     * Last computed showing state; only a change to it triggers reporting and listener callbacks.
     */
    public boolean viewShowing;

    public interface OnShowStateListener {
        /**
         * 当显示变化
         * @param shown 是否有显示
         */
        void onShownStateChanged(boolean shown);
    }

    /**
     * 显示范围变化监听器列表
     */
    public List<OnShowStateListener> showStateListeners;

    /**
     * 最多显示的服务个数
     */
    public volatile int maxDisplayCount;

    protected InstantAccessView() {
        super(null);
    }

    @Override
    public void onClick(View paramView) {
        // The click is bracketed by the instrumentation enter and exit calls; the handler itself
        // only logs.
        NBSActionInstrumentation.onClickEventEnter(paramView, this);
        LogUtil.e("InstantAccessView", "onClickonClickonClickonClickonClick");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Visibility is re-evaluated on both attach and detach; neither call forces the view
        // hidden, so the result depends on the lifecycle flag and the visible area.
        refreshShownState(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        refreshShownState(false);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.i("InstantAccessView", "onMeasure OverlayClosed", true);
    }

    /**
     * 设置是否创建View
     * @param viewLifeState 生命周期状态
     */
    public void setViewLifeState(boolean viewLifeState) {
        this.viewLifeState = viewLifeState;
        // Every call also asks the manager to update services, even if the value is unchanged.
        InstantAccessManager.getInstance().updateServices();
    }

    public boolean getViewLifeState() {
        return viewLifeState;
    }

    /**
     * 设置服务列表
     *
     * @param list 服务列表
     */
    private void setDataList(List<ExpressServiceModel> list) {
        // offsetForCity is always 0 here, so the loop stops once maxDisplayCount models have been
        // taken.
        int offsetForCity = 0;
        int index = 0;
        // Null entries are skipped and not counted. Example: maxDisplayCount 4 with six non-null
        // models adds the first four; with maxDisplayCount 0 the count never equals it after an
        // increment, so all are added.
        for (ExpressServiceModel model : list) {
            if (model == null) {
                continue;
            }
            // Inserting at index places the new models at the front of dataList, in list order,
            // ahead of any entries already there.
            dataList.add(index, model);
            index++;
            LogUtil.i("InstantAccessView",
                    LogMessageBuilder.create("HomePageServiceUI mDataSourceList: PackName").append(model.getAppPackName())
                            .append(", TitleCn").append(model.getTitleCn()).append(", PackName").append(model.getTitleEn())
                            .append(", PackName").append(model.getAppServiceName()).toString());

            if (maxDisplayCount - offsetForCity == index) {
                break;
            }
        }
    }

    private ExpressServiceModel getMoreModel() {
        ExpressServiceModel more = new ExpressServiceModel();
        // The same localized text is used for both titles.
        String moreText = context.getString(R.string.icgrid_instant_access_more);
        more.setTitleCn(moreText);
        more.setTitleEn(moreText);
        more.setIconUrl(AdPositionHelper.getMoreIconUrl());
        LogUtil.i("InstantAccessView", "MoreIconUrl = " + AdPositionHelper.getMoreIconUrl(), true);
        return more;
    }

    public final void refreshShownState(boolean force) {
        handleShownState(force, true);
    }

    /**
     * 根据可见性更新显示状态，并通知显示状态监听器
     *
     * @param force 为true时视为不可见
     * @param reportData 是否上报数据
     */
    public final void handleShownState(boolean force, boolean reportData) {
        // Example: with force false and viewLifeState true, a view that passes the 0.5 threshold
        // of isViewShowing is showing; force true makes it not showing regardless.
        boolean showing = !force && getViewLifeState() && ScreenUiUtils.isViewShowing(this, 0.5f);
        // Repeated calls with an unchanged state return here, so listeners and reporting fire only
        // on transitions.
        if (viewShowing == showing) {
            return;
        }
        viewShowing = showing;
        if (viewShowing) {
            // The report is posted to this thread's Looper, which new Handler() requires, and runs
            // after the current message; thenReportShowing then checks visibility again before
            // uploading.
            new Handler().post(this::thenReportShowing);
        }
        LogUtil.i("InstantAccessView",
                LogMessageBuilder.create("handleShownState, viewShowing = ").append(viewShowing).toString(), true);
        if (showStateListeners.isEmpty()) {
            return;
        }
        for (OnShowStateListener listener : showStateListeners) {
            listener.onShownStateChanged(viewShowing);
        }
    }

    private void thenReportShowing() {
        // Rechecks only the visible area, not viewLifeState.
        if (ScreenUiUtils.isViewShowing(this, 0.5f)) {
            LogUtil.i("InstantAccessView", "reportInstantAccessView mInstantaccessView is show",
                    true);
            uploadServiceData();
        }
    }

    /**
     * 窗口滑动状态改变时调用，更新可见状态
     *
     * @param slideState 滑动状态
     */
    public void setWindowSlideState(boolean slideState) {
        // true while sliding forces the view to count as hidden; false re-evaluates it.
        refreshShownState(slideState);
    }

    /**
     * uploadServiceData
     */
    public void uploadServiceData() {
        LogUtil.i("InstantAccessView", "uploadServiceData enter", true);
        reporter.uploadData();
    }

    public static void reportView(InstantAccessView view) {
        // Lets callers run the same visibility-checked upload on a given view without a state
        // change.
        view.thenReportShowing();
    }

    private void setShowStateListeners(OnShowStateListener listener) {
        // Appends without a duplicate check, so a listener added twice is notified twice.
        showStateListeners.add(listener);
    }

    public void setTargetIsHiBoardButFromIcon(boolean isHiBoardButFromIcon) {
        // nothing to do
    }
}
