/*
 * Shows a bottom-sheet dialog listing six playback speeds and marks the one matching the host
 * player's current speed. It passes the user's pick to a listener when one is set, shows a toast
 * with the speed highlighted, reports an analytics event and closes. The context saved in onAttach
 * feeds the list layout and the tablet-width check. onCreateView builds the options and adapter,
 * then onViewCreated sizes and expands the sheet. After a configuration change the sheet is
 * resized again unless it is hidden, and colors and drawables are reapplied. Lifecycle overrides
 * wrap the framework calls with instrumentation hooks.
 */
package com.hihonor.shortplay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.adapter.ShortSpeedAdapter;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.EmptyUtils;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.PlaySpeedInfo;
import unnamed.ScreenUtil;
import unnamed.ShortSpeedSheetCallback;

/**
 * 倍速选择
 */
@NBSInstrumented
public class ShortSpeedFragment extends BottomSheetDialogFragment implements ShortSpeedAdapter.SpeedSelectListener, View.OnClickListener {
    private static final String TAG = "ShortSpeedFragment";

    public static final int defaultSpeedIndex;

    static {
        defaultSpeedIndex = 0;
    }

    // 数据
    public ShortSpeedAdapter speedAdapter;

    /**
     * Labels are rebuilt on each onCreateView, so the list always holds the six entries in the
     * order 2.0, 1.75, 1.5, 1.25, 1.0, 0.75.
     */
    public List<String> speedOptions = new ArrayList<>();

    /**
     * Set in onAttach before super runs, and used for the list layout manager, the tablet width
     * and the current-speed lookup.
     */
    public Context context;

    // 监听器
    public ShortSpeedAdapter.SpeedSelectListener speedListener;

    public View rootView;

    public HwImageView arrowView;

    public HwTextView titleView;

    /**
     * 底部Sheet动作
     */
    public BottomSheetBehavior bottomSheetBehavior;

    public ShortSpeedFragment() {
    }

    /**
     * Finds the sheet container inside the dialog window, then resizes it. On first use it
     * attaches the behavior and the sheet callback, and each call forces the expanded state. It
     * returns early when the dialog or container is not there yet.
     */
    public final void updateSpeedLayoutConfig2() {
        LogUtil.i(TAG, "updateSpeedLayoutConfig()");
        Dialog dialog = getDialog();
        if (dialog == null) {
            LogUtil.w(TAG, "updateSpeedLayoutConfig:dialog is null");
            return;
        }
        View bottomSheetView = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        if (bottomSheetView == null) {
            LogUtil.w(TAG, "updateSpeedLayoutConfig:bottomSheetView is null");
            return;
        }
        updateViewSize2();
        // The behavior and its callback are attached only once, so repeated calls after
        // configuration changes do not stack callbacks.
        if (bottomSheetBehavior == null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
            bottomSheetBehavior.addBottomSheetCallback(new ShortSpeedSheetCallback(this));
        }
        // State 3 is the expanded state of BottomSheetBehavior, so the whole list shows without a
        // drag.
        bottomSheetBehavior.setState(3);
        dialog.setCanceledOnTouchOutside(true);
        // The container is cleared so the rounded menu background on rootView shows through.
        bottomSheetView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A hidden sheet is left unsized; otherwise setState(3) in updateSpeedLayoutConfig2 would
        // expand it again.
        boolean isHide = false;
        if (bottomSheetBehavior != null) {
            int state = bottomSheetBehavior.getState();
            LogUtil.i(TAG, "isHide, state = " + state);
            isHide = state == BottomSheetBehavior.STATE_HIDDEN;
        }
        if (!isHide) {
            updateSpeedLayoutConfig2();
        }
        // Drawables and colors are fetched again, so theme-dependent resources follow the new
        // configuration; the adapter is then told to rebind its rows.
        rootView.setBackground(UIUtils.getDrawable(R.drawable.short_play_menu_dialog_bg));
        arrowView.setImageResource(R.drawable.short_play_bottom_sheet_down);
        arrowView.setImageTintList(ColorStateList.valueOf(UIUtils.getColor(R.color.color_down_icon)));
        titleView.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
        if (speedAdapter != null) {
            speedAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        LogUtil.i(TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.layout_short_play_short_speed, container, false);
        // Clearing first stops a recreated view from doubling the options to twelve entries.
        if (EmptyUtils.isNotEmpty(speedOptions)) {
            speedOptions.clear();
        }
        speedOptions.add(UIUtils.getString(R.string.short_play_speed_value, "2.0"));
        speedOptions.add(UIUtils.getString(R.string.short_play_speed_value, "1.75"));
        speedOptions.add(UIUtils.getString(R.string.short_play_speed_value, "1.5"));
        speedOptions.add(UIUtils.getString(R.string.short_play_speed_value, "1.25"));
        // This is index 4, the default picked when no option matches the current speed. It uses
        // its own default-label string.
        speedOptions.add(UIUtils.getString(R.string.short_play_speed_default_value, "1.0"));
        speedOptions.add(UIUtils.getString(R.string.short_play_speed_value, "0.75"));
        LogUtil.i(TAG, "initView()");
        arrowView = rootView.findViewById(R.id.img_arrow_down);
        arrowView.setImageResource(R.drawable.short_play_bottom_sheet_down);
        arrowView.setImageTintList(ColorStateList.valueOf(UIUtils.getColor(R.color.color_down_icon)));
        arrowView.setOnClickListener(this);
        titleView = rootView.findViewById(R.id.speed_title);

        // 倍速列表
        RecyclerView speedListView = rootView.findViewById(R.id.speed_list_view);
        speedListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        speedAdapter = new ShortSpeedAdapter(speedOptions);
        speedListView.setAdapter(speedAdapter);
        speedAdapter.listener = this;
        // 未匹配到当前倍速时默认选中1.0倍速
        int selectedPosition = 4;
        // The current speed is read only when hosted by the details activity; any other host keeps
        // the 1.0 default.
        if (context instanceof ShortPlayDetailsActivity) {
            PlaySpeedInfo statsHelper = ((ShortPlayDetailsActivity) context).statsHelper;
            if (statsHelper != null && statsHelper.speed != null) {
                for (int i = 0; i < ArrayUtil.getSize(speedOptions); i++) {
                    String speedItem = ArrayUtil.get(speedOptions, i);
                    // The first label that contains the speed text wins, so list order matters.
                    // For example, if the speed is "1.25" and its label contains that text, index
                    // 3 is selected.
                    if (speedItem != null && speedItem.contains(statsHelper.speed)) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }
        // The adapter is notified after setting the position, so the highlight is drawn on rows
        // already bound.
        speedAdapter.selectedPosition = selectedPosition;
        speedAdapter.notifyDataSetChanged();
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * Called by the adapter when a row is picked. The chosen option is formatted into a label, the
     * first occurrence of that label in the tip text is colored, and the result is shown and
     * reported before the dialog closes.
     */
    @Override
    public void onSpeedSelected(String speedOption) {
        // 通知倍速选择监听器
        if (speedListener != null) {
            speedListener.onSpeedSelected(speedOption);
        }

        // 显示提示
        String value = UIUtils.getString(R.string.short_play_speed_value, speedOption);
        String changeTips = UIUtils.getString(R.string.short_play_change_speed_tips, value);
        SpannableStringBuilder changeTipsSsb = new SpannableStringBuilder();
        changeTipsSsb.append(changeTips);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.speed_choose_color, null));
        // The span covers only the speed label inside the sentence. For example, if the label
        // starts at index 5 and is 4 characters long, the span covers 5 to 9.
        int startIndex = changeTips.indexOf(value);
        changeTipsSsb.setSpan(colorSpan, startIndex, startIndex + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastUtil.showSingleToast(changeTipsSsb);

        // 埋点上报
        AnalyticsUtil.reportEvent("0003", changeTipsSsb.toString());

        // 关闭窗口
        dismiss();
    }

    @NBSInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @NBSInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * On a tablet layout the sheet width is set to the pad width from ScreenUtil; otherwise it
     * fills the parent. It returns early when the dialog, container or layout params are missing.
     */
    public final void updateViewSize2() {
        LogUtil.i(TAG, "updateViewSize()");
        Dialog dialog = getDialog();
        if (dialog == null) {
            LogUtil.w(TAG, "updateViewSize:dialog is null");
            return;
        }
        View bottomSheetView = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        if (bottomSheetView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        if (layoutParams == null) {
            LogUtil.w(TAG, "updateViewSize:layoutParams is null");
            return;
        }
        layoutParams.width = DeviceUtil.isPadLayout(context) ? ScreenUtil.getPadWidth(context) : ViewGroup.LayoutParams.MATCH_PARENT;
        bottomSheetView.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate()");
        // Applies the custom dialog style before the dialog is created, which is why it is set in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.short_play_speed_dialog_style);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "onViewCreated()");
        // Sizing runs here rather than in onCreateView because the dialog and its sheet container
        // must already exist.
        updateSpeedLayoutConfig2();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        // Only the down arrow has this fragment as its click listener; a click on it closes the
        // sheet.
        if (id == R.id.img_arrow_down) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @NBSInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
