/*
 * Shows complaint reasons as tappable labels in a flow layout and reports taps to a registered
 * callback. A caller sets the callback with setComplaintEventCallBack and passes comma-separated
 * text to setComplaintReasons, which stores it and calls refreshView. refreshView applies
 * horizontal padding, then either hides the container, title and flow layout or shows them and
 * rebuilds the labels in length-then-text order. A label tap passes through a 200 ms delayed gate
 * on mIsSelect, then toggles that label's selected state and sends a COMPLAINTS event. A static
 * helper picks start and end padding from the device type, the orientation and the real screen
 * width.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic.hiad.pps;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.logic.more.flowview.FlowLayoutView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

/**
 * 可滑动的标签流式类
 *
 */
public class PpsComplaintView extends LinearLayout {
    /**
     * Gate for label taps: applyClickDelayed acts only while this is true and clears it, and
     * onLabelClicked sets it again when the delayed handler runs, so taps that land inside that
     * window are dropped.
     */
    public boolean mIsSelect;

    public FlowLayoutView mFlowLayoutView;

    public LinearLayout mComplaintView;

    public View mComplaintViewTitle;

    public View mComplaintViewContent;

    /**
     * refreshView applies this and mComplaintViewPaddingRight as the left and right padding of
     * mComplaintViewContent, with top and bottom always 0.
     */
    public int mComplaintViewPaddingLeft;

    public int mComplaintViewPaddingRight;

    /**
     * Only checked for null in refreshView; while either this or mComplaintViewPadding is null,
     * refreshView returns before it touches padding or visibility.
     */
    public int[] mComplaintViewSize;

    public int[] mComplaintViewPadding;

    /**
     * 标签数据
     */
    public String mComplaints;

    public ComplaintEventCallback mCallback;

    protected PpsComplaintView() {
        super(null);
    }

    /**
     * 单标签点击处理
     *
     * @param textView textView
     * @param complaint complaint
     */
    private void onLabelClicked(View textView, String complaint) {
        // 选中状态标识
        mIsSelect = true;
        // Toggles rather than sets, so a second accepted tap on the same label unselects it; the
        // COMPLAINTS event carries the label text either way.
        textView.setSelected(!textView.isSelected());

        notifyEvent(ComplaintType.COMPLAINTS, complaint);
    }

    /**
     * 刷新所有单标签
     */
    public final void refreshLabels() {
        mFlowLayoutView.removeAllViews();
        // split drops trailing empty pieces, so text made only of commas gives an empty array and
        // returns after the old labels are cleared.
        String[] labels = mComplaints.split(",");
        if (labels.length == 0) {
            return;
        }
        for (String complaint : toSortedSet(labels)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.unlike_label_item,
                    mFlowLayoutView, false);
            // Inflated with attachToRoot false and added only if the root is an HwTextView; any
            // other root is skipped.
            if (view instanceof HwTextView) {
                HwTextView textView = (HwTextView) view;
                textView.setText(complaint);
                // Clicks go through applyClickDelayed, not straight to onLabelClicked.
                textView.setOnClickListener(v -> applyClickDelayed(complaint, v));
                mFlowLayoutView.addView(textView);
            }
        }
        // -1 为从右向左排列，1 为从左向右排列
        mFlowLayoutView.setDefaultDisplayMode(LanguageUtil.isRtl() ? -1 : 1);
        mFlowLayoutView.requestLayout();
    }

    public static Set<String> toSortedSet(String[] labels) {
        // The TreeSet uses compareLabels for both order and equality, so repeated reasons collapse
        // into one label. Example: {"ab", "c", "aa", "c"} becomes [c, aa, ab].
        Set<String> sorted = new TreeSet<>(PpsComplaintView::compareLabels);
        Collections.addAll(sorted, labels);
        return sorted;
    }

    public static int compareLabels(String s1, String s2) {
        // Shorter labels sort first; labels of equal length fall back to String.compareTo, which
        // returns 0 only for identical text.
        int lengthDiff = s1.length() - s2.length();
        if (lengthDiff == 0) {
            return s1.compareTo(s2);
        } else {
            return lengthDiff;
        }
    }

    public final void notifyEvent(ComplaintType type, String complaint) {
        // Events are dropped until setComplaintEventCallBack has supplied a callback.
        if (null != mCallback) {
            mCallback.onComplaintEvent(type, complaint);
        }
    }

    private void applyClickDelayed(String complaint, View view) {
        if (!mIsSelect) {
            return;
        } else {
            mIsSelect = false;
        }
        view.postDelayed(() -> onLabelClicked(view, complaint), 200);
    }

    /**
     * Tested in order isTahiti, isCellPhone, isTablet. It returns the maxPaddingStart dimension
     * for a portrait phone, or for isTahiti in portrait when isTahitiExpand is false. A landscape
     * tablet gets 18.6% of the real screen width, and every other case gets 14%, truncated to int.
     * Example: a landscape tablet 2000 px wide gives 372.
     */
    public static int getRootViewStartEndPadding() {
        int realScreenWidth = ScreenUiUtils.getRealScreenWidth();
        int screenOrientation = ScreenUiUtils.getScreenOrientation();
        if (DeviceManagerUtils.isTahiti()) {
            boolean isExpand = DeviceManagerUtils.isTahitiExpand();
            if (ORIENTATION_PORTRAIT == screenOrientation && !isExpand) {
                return ResourceUtil.getDimensionPixelSize(R.dimen.maxPaddingStart);
            } else {
                return (int) (realScreenWidth * 0.14f);
            }
        }
        if (DeviceManagerUtils.isCellPhone()) {
            if (ORIENTATION_PORTRAIT == screenOrientation) {
                return ResourceUtil.getDimensionPixelSize(R.dimen.maxPaddingStart);
            } else {
                return (int) (realScreenWidth * 0.14f);
            }
        } else {
            if (DeviceManagerUtils.isTablet()) {
                if (ORIENTATION_PORTRAIT == screenOrientation) {
                    return (int) (realScreenWidth * 0.14f);
                } else {
                    return (int) (realScreenWidth * 0.186f);
                }
            }
            return (int) (realScreenWidth * 0.14f);
        }
    }

    public final void refreshView() {
        MessageFormatter.appendAndLog(LogMessageBuilder.of("adapterView mComplaintViewPaddingLeft = ")
                .append(mComplaintViewPaddingLeft).append("-mComplaintViewPaddingRight = "),
            mComplaintViewPaddingRight, "PpsComplaintView");
        // 保证mComplaintViewPadding/mComplaintViewPadding初始化完成，弊端执行无用逻辑
        if (mComplaintViewPadding == null || mComplaintViewSize == null) {
            return;
        }
        // Also needs mComplaintViewContent, mComplaintView, mComplaintViewTitle and
        // mFlowLayoutView already assigned.
        mComplaintViewContent.setPadding(mComplaintViewPaddingLeft,
            0, mComplaintViewPaddingRight, 0);
        // Null or empty text hides all three views without clearing the old labels; any other text
        // shows them and rebuilds the labels.
        if (TextUtils.isEmpty(mComplaints)) {
            ViewUtils.setGone(mComplaintView);
            ViewUtils.setGone(mComplaintViewTitle);
            ViewUtils.setGone(mFlowLayoutView);
        } else {
            ViewUtils.setVisibility(mComplaintView);
            ViewUtils.setVisibility(mComplaintViewTitle);
            ViewUtils.setVisibility(mFlowLayoutView);
            refreshLabels();
        }
    }

    /**
     * 点击类型
     *
     */
    public enum ComplaintType {
        NOTBAD,

        DISINTERESTED,

        COMPLAINTS;
    }

    /**
     * 事件回调
     *
     */
    public interface ComplaintEventCallback {
        void onComplaintEvent(ComplaintType type, String complaint);
    }

    /**
     * 外部调用
     * 设置标签数据显示
     *
     * @param complaintsString 标签文本
     */
    public void setComplaintReasons(String complaintsString) {
        // Stores the text and refreshes at once, so the shown labels follow each call.
        mComplaints = complaintsString;
        refreshView();
    }

    /**
     * 外部调用
     * 设置事件回调
     *
     * @param callback 回调接口
     */
    public void setComplaintEventCallBack(ComplaintEventCallback callback) {
        mCallback = callback;
    }

    public void setFlowLayoutViewExpandHeight(int maxWidth) {
    }
}
