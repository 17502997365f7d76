/*
 * Shows two groups of tappable reason labels, one for disinterest and one for complaints, each
 * built from a comma-separated string, and reports a tap to a ComplaintActionCallback. The host
 * must call setAdapterBounds and setHorizontalPadding before setReasons, because updateViews, run
 * by both setReasons and the constructor, returns early while either array is null and reads the
 * padding fields when it renders. Rendering splits, deduplicates and sorts the reasons, inflates
 * one label per reason, then lets a one-shot layout listener clamp the root height to maxHeight.
 * Taps are debounced by two flags and reported 200 ms later.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.complaint;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.logic.more.flowview.FlowLayoutView;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.FeedbackLogUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.LanguageUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;
import com.huawei.intelligent.component.library.base.util.StringUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import unnamed.LogAppender;
import unnamed.LogMessageBuilder;

public class ComplaintView extends LinearLayout {
    /**
     * Delay in ms between a label tap and the dispatched action; the label stays in its toggled
     * selected state for this time.
     */
    private static final int CHILD_VIEW_CLICK_DELAY = 200;
    private static final String TAG = "ComplaintView";
    public FlowLayoutView disInterestFlowLayout;
    public View complaintRoot;
    public View complaintLine;
    public LinearLayout notInterestLayout;
    public LinearLayout complaintLayout;
    public FlowLayoutView complaintFlowLayout;
    public String disInterestReasons;
    public String complaintReasons;
    /**
     * Each flag blocks repeat taps during the delay: isComplaintEnabled guards the disinterest
     * labels and isDisInterestEnabled the complaint labels, as wired in the render methods.
     */
    public boolean isDisInterestEnabled = true;
    public boolean isComplaintEnabled = true;
    public int paddingLeft;
    public int paddingRight;

    /**
     * Only checked for null in updateViews; rendering is skipped until setAdapterBounds has set
     * both.
     */
    public int[] adapterBounds;
    public int[] adapterSizes;
    /**
     * Fixed at construction: 80% of the real screen height, e.g. 2400 px gives 1920 px.
     */
    public int maxHeight = (int) (ScreenUiUtils.getRealScreenHeight() * 0.8F);

    public ComplaintActionCallback actionCallback;
    public enum ActionType {
        DISINTERESTED,
        COMPLAINTS
    }

    public interface ComplaintActionCallback {
        void onComplaintAction(ActionType actionType, String reason);
    }

    /**
     * Runs after updateViews forces WRAP_CONTENT and requests layout, so the measured height is
     * the content height; it removes itself on its first call, then caps the height, e.g. measured
     * 2100 with maxHeight 1920 sets 1920, while 900 stays 900.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final int measureHeight = complaintRoot.getMeasuredHeight();
            complaintRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Ensure the displayed height does not exceed the max height
            final int adjustedHeight = (measureHeight > maxHeight) ? maxHeight : measureHeight;
            setViewHeight(complaintRoot, adjustedHeight);
        }
    };

    public ComplaintView(Context context) {
        this(context, null);
    }

    public ComplaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
        bindNotInterestClick();
    }

    /**
     * Inflates the layout into this view; the updateViews call here only logs and returns, because
     * the adapter arrays are still null.
     */
    public final void initializeViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.complaint_view_layout, this);
        complaintRoot = rootView.findViewById(R.id.complaint_root);
        notInterestLayout = rootView.findViewById(R.id.complain_not_interest_ll);
        complaintLine = rootView.findViewById(R.id.complaint_line);
        complaintLayout = rootView.findViewById(R.id.complain_ll);
        complaintFlowLayout = rootView.findViewById(R.id.flow_layout_view);
        disInterestFlowLayout = rootView.findViewById(R.id.flow_disinterest_layout_view);

        updateViews();
    }

    /**
     * On overseas versions the complaint argument is ignored and complaintReasons keeps its
     * previous value, initially null, which hides the complaint section.
     */
    public void setReasons(String interestReason, String complainReason) {
        disInterestReasons = interestReason;
        if (!Utils.isOverseaVersion(getContext())) {
            complaintReasons = complainReason;
        }
        updateViews();
    }

    public final void updateViews() {
        LogAppender.appendAndLog(LogMessageBuilder.newBuilder("adapterView mComplaintViewPaddingLeft = ")
                .append(paddingLeft).append("-mComplaintViewPaddingRight = "), paddingRight, TAG);

        // Arrays.equals with null is true only when the array itself is null, so this stops
        // rendering until setAdapterBounds has supplied both arrays.
        if (Arrays.equals(adapterSizes, null) || Arrays.equals(adapterBounds, null)) {
            return;
        }

        complaintRoot.setPadding(paddingLeft, 0, paddingRight, 0);
        // A null or empty string hides the group instead of rendering it.
        if (TextUtils.isEmpty(disInterestReasons)) {
            ViewUtils.setGone(disInterestFlowLayout);
            LogUtil.i(TAG, "mDisInterestReasons is empty");
            FeedbackLogUtil.startLog(TAG, "mDisInterestReasons is empty");
        } else {
            ViewUtils.setVisibility(disInterestFlowLayout);
            renderDisInterestReasons();
        }

        if (TextUtils.isEmpty(complaintReasons)) {
            ViewUtils.setGone(complaintLayout);
            ViewUtils.setGone(complaintLine);
            ViewUtils.setGone(complaintFlowLayout);
            LogUtil.i(TAG, "mComplaintReasons is empty");
            FeedbackLogUtil.startLog(TAG, "mComplaintReasons is empty");
        } else {
            ViewUtils.setVisibility(complaintLayout);
            ViewUtils.setVisibility(complaintLine);
            ViewUtils.setVisibility(complaintFlowLayout);
            renderComplaintReasons();
        }
        // Reset to WRAP_CONTENT so the listener measures the new content rather than a previously
        // clamped height.
        setViewHeight(complaintRoot, ViewGroup.LayoutParams.WRAP_CONTENT);
        complaintRoot.requestLayout();
        complaintRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public final void renderDisInterestReasons() {
        disInterestFlowLayout.removeAllViews();
        // split drops trailing empty strings, so "," gives a zero-length array, while "a,,b" keeps
        // an empty middle entry that is left to the checks in the loop.
        String[] reasonsArray = disInterestReasons.split(",");

        // Ensure the array is not empty
        if (reasonsArray.length == 0) {
            return;
        }

        Set<String> uniqueReasons = sortedUniqueSet(reasonsArray);
        // Entries that StringUtil.isNullString flags or that contain the text "null" get no label.
        for (String reason : uniqueReasons) {
            if (!StringUtil.isNullString(reason) && !reason.contains("null")) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.unlike_label_item, disInterestFlowLayout, false);
                if (item instanceof HwTextView) {
                    HwTextView contentItemTv = (HwTextView) item;
                    contentItemTv.setText(reason);
                    // Taps here go through onComplaintClick, which ends by dispatching
                    // DISINTERESTED.
                    contentItemTv.setOnClickListener(v -> onComplaintClick(reason, v));
                    disInterestFlowLayout.addView(contentItemTv);
                }
            }
        }
        // Sets display mode -1 under right-to-left layouts and 1 otherwise, after all labels are
        // added.
        disInterestFlowLayout.setDefaultDisplayMode(LanguageUtil.isRtl() ? -1 : 1);
    }

    public final void renderComplaintReasons() {
        complaintFlowLayout.removeAllViews();
        String[] reasonsArray = complaintReasons.split(",");

        // Ensure the array is not empty
        if (reasonsArray.length == 0) {
            return;
        }

        Set<String> uniqueReasons = sortedUniqueSet(reasonsArray);
        for (String reason : uniqueReasons) {
            if (!StringUtil.isNullString(reason) && !reason.contains("null")) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.unlike_label_item, complaintFlowLayout, false);
                if (item instanceof HwTextView) {
                    HwTextView contentItemTv = (HwTextView) item;
                    contentItemTv.setText(reason);
                    // Taps here go through onDisInterestClick, which ends by dispatching
                    // COMPLAINTS.
                    contentItemTv.setOnClickListener(new ComplaintReasonClickListener(reason));
                    complaintFlowLayout.addView(contentItemTv);
                }
            }
        }

        complaintFlowLayout.setDefaultDisplayMode(LanguageUtil.isRtl() ? -1 : 1);
    }

    /**
     * Orders by length, then lexicographically, and drops entries the comparator calls equal, i.e.
     * exact duplicates; e.g. {"bb","a","ab","a"} yields a, ab, bb.
     */
    public static Set<String> sortedUniqueSet(String[] strings) {
        Set<String> set = new TreeSet<>((first, second) -> {
            // Sort by length first then alphabetically
            int lengthComparison = first.length() - second.length();
            return lengthComparison == 0 ? first.compareTo(second) : lengthComparison;
        });

        Collections.addAll(set, strings);
        return set;
    }
    public final void bindNotInterestClick() {
        notInterestLayout.setOnClickListener(this::onNotInterestShown);
    }

    /**
     * The first argument is stored as adapterSizes and the second as adapterBounds.
     */
    public void setAdapterBounds(int[] vS, int[] vB) {
        adapterBounds = vB;
        adapterSizes = vS;
    }

    /**
     * Disables its flag, toggles the label's selection, and after CHILD_VIEW_CLICK_DELAY hands off
     * to onComplaintSelected, which re-enables the flag, toggles the selection back and dispatches
     * COMPLAINTS.
     */
    private void onDisInterestClick(String reason, View view) {
        if (!isDisInterestEnabled) {
            return;
        }
        isDisInterestEnabled = false;

        view.setSelected(!view.isSelected());

        view.postDelayed(() -> onComplaintSelected(view, reason), CHILD_VIEW_CLICK_DELAY);
    }

    /**
     * Same sequence with isComplaintEnabled, finishing in onDisInterestSelected with a
     * DISINTERESTED dispatch.
     */
    private void onComplaintClick(String reason, View view) {
        if (!isComplaintEnabled) {
            return;
        }
        isComplaintEnabled = false;

        view.setSelected(!view.isSelected());

        view.postDelayed(() -> onDisInterestSelected(view, reason), CHILD_VIEW_CLICK_DELAY);
    }

    private void onDisInterestSelected(View view, String reason) {
        isComplaintEnabled = true;

        view.setSelected(!view.isSelected());

        dispatchAction(ActionType.DISINTERESTED, reason);
    }

    private void onComplaintSelected(View view, String reason) {
        isDisInterestEnabled = true;

        view.setSelected(!view.isSelected());

        dispatchAction(ActionType.COMPLAINTS, reason);
    }

    /**
     * Reports DISINTERESTED with the spinner_not_interested string only when there are no
     * disinterest reasons; otherwise the tap does nothing and the labels are used instead.
     */
    private void onNotInterestShown(View view) {
        if (TextUtils.isEmpty(disInterestReasons)) {
            String noInterestSpinnerText = getContext().getResources().getString(R.string.spinner_not_interested);
            dispatchAction(ActionType.DISINTERESTED, noInterestSpinnerText);
        }
    }

    /**
     * Chooses start/end padding by device class and orientation: a fixed 32 dp resource for
     * portrait phones and folded portrait isTahiti devices, else a share of the real screen width,
     * e.g. width 1080 × 0.14 = 151 px, tablet landscape 2560 × 0.186 = 476 px.
     */
    public static int getRootViewStartEndPadding() {
        final int windowWidth = ScreenUiUtils.getRealScreenWidth();
        final int screenOrientation = ScreenUiUtils.getScreenOrientation();

        if (DeviceManagerUtils.isTahiti()) {
            final boolean isFoldScreenExpanded = DeviceManagerUtils.isTahitiExpand();
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && !isFoldScreenExpanded) {
                return ResourceUtil.getDimensionPixelSize(R.dimen.ui_32_dp);
            } else {
                return (int) (windowWidth * 0.14F);
            }
        } else if (DeviceManagerUtils.isCellPhone()) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                return ResourceUtil.getDimensionPixelSize(R.dimen.ui_32_dp);
            } else {
                return (int) (windowWidth * 0.14F);
            }
        } else if (DeviceManagerUtils.isTablet()) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                return (int) (windowWidth * 0.14F); // Padding ratio for portrait mode
            } else {
                return (int) (windowWidth * 0.186F); // Padding ratio for landscape mode
            }
        }
        return (int) (windowWidth * 0.14F);
    }

    /**
     * Stored only; takes effect at the next updateViews.
     */
    public void setHorizontalPadding(int leftPadding, int rightPadding) {
        paddingLeft = leftPadding;
        paddingRight = rightPadding;
    }

    /**
     * Null views are skipped; the view must already have layout params, which are read and written
     * back so the change is applied.
     */
    public final void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public void setComplaintActionCallBack(ComplaintActionCallback callback) {
        actionCallback = callback;
    }

    /**
     * Without a callback, actions are dropped silently.
     */
    public final void dispatchAction(final ActionType type, final String reason) {
        if (actionCallback != null) {
            actionCallback.onComplaintAction(type, reason);
        }
    }

    private class ComplaintReasonClickListener implements OnClickListener {
        private final String reason;

        private ComplaintReasonClickListener(String reason) {
            this.reason = reason;
        }

        @Override
        public void onClick(View v) {
            ComplaintView.this.onDisInterestClick(reason, v);
        }
    }

}
