/*
 * Shows a loading layout and a no-network layout, and turns touches into one of three outcomes for
 * the host. A press records its raw Y and tells the feed callback. On release, the travel decides
 * the outcome: a downward pull past the touch slop fires the pull-down-exit listener; travel past
 * the slop in either direction goes back to the feed callback as a move; shorter travel counts as
 * a tap on the no-network area. The network-settings link opens Wi-Fi settings directly when the
 * context is an Activity, or through a helper activity otherwise.
 */
package com.hihonor.shortplay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.NetworkUtils;
import com.hihonor.shortplay.ui.NetworkDialogEmptyActivity;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NoticeView extends FrameLayout implements View.OnClickListener {
    public LinearLayout loadingLayout;

    public LinearLayout noNetLayout;

    public LinearLayout noNetContainer;

    public HwTextView noNetTextView;

    /**
     * Told on every press and on each release that moved past touchSlop; while it is null those
     * notices are skipped.
     */
    public HiFeedCallBack feedCallBack;

    /**
     * Receives releases that moved no more than touchSlop; while it is null such taps do nothing.
     */
    public OnNoNetworkClickListener noNetClickListener;

    public Context context;

    public View netSettingView;

    public OnPullDownExitListener pullDownExitListener;

    public int touchSlop = 0; // 判断是否是滑动事件

    public int downY = 0; // 按下的y坐标

    public NoticeView(@NonNull Context context) {
        this(context, null);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化View的属性，赋值
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        // Set before any touch can arrive, because onTouchEvent compares release travel against
        // it; the value is scaled for the display.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflates into this view itself, so the lookups below search the inflated children;
        // toNetSettingTV is used at once, so the layout must contain that id.
        LayoutInflater.from(context).inflate(R.layout.view_short_play_notice,this);
        loadingLayout = findViewById(R.id.ll_layout_loading);

        noNetLayout = findViewById(R.id.ll_no_net_layout);
        noNetContainer = findViewById(R.id.ll_no_net);
        noNetTextView = findViewById(R.id.noNetTextView);
        netSettingView = findViewById(R.id.sl_setting_net);
        HwTextView toNetSettingTV = findViewById(R.id.toNetSettingTV);
        toNetSettingTV.setOnClickListener(this);

        // Touches on the container are routed into this view's own onTouchEvent, so the container
        // and the outer view share one downY and one swipe-or-tap decision.
        noNetContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler, so any new branch
        // belongs between them.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.toNetSettingTV) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // that case goes through the helper activity with the flag.
            if (context instanceof Activity) {
                NetworkUtils.openMagicWifiSettings(context);
            } else {
                Intent intent = new Intent(this.context, NetworkDialogEmptyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns true for every action so the gesture stays here and its ACTION_UP arrives; only the
     * start and end points are used, and moves are not tracked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:{
                downY = (int) event.getRawY();
                if (feedCallBack != null) {
                    LogUtil.i("NoticeView", "MotionEvent.ACTION_DOWN needDelegateMoveEvent" );
                    feedCallBack.needDelegateMoveEvent();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Positive means the finger went down the screen. With a slop of 24 and a press at
                // 100: a release at 160 gives 60, which fires the exit and also counts as a swipe;
                // 110 gives 10, a tap; 40 gives -60, a swipe with no exit.
                int moveDy =  ((int)event.getRawY() - downY);
                if (moveDy > touchSlop && pullDownExitListener != null) {
                    pullDownExitListener.onPullDownExit();
                }

                LogUtil.i("NoticeView", "MotionEvent.ACTION_UP" + " dy:" +moveDy + " mTouchSlop:" + touchSlop);
                if (Math.abs(moveDy) > touchSlop) {
                    //滑动
                    if (feedCallBack != null) {
                        LogUtil.i("NoticeView", "MotionEvent.ACTION_UP needDelegateMoveEvent");
                        feedCallBack.needDelegateMoveEvent();
                    }
                } else {
                    //点击
                    if (noNetClickListener != null) {
                        LogUtil.i("NoticeView", "MotionEvent.ACTION_UP onClickNoNetwork");
                        noNetClickListener.onClickNoNetwork();
                    }

                }
                break;
            }
            default:
                break;
        }
        return true;

    }

    public void setHiFeedCallBack(HiFeedCallBack callBack) {
        this.feedCallBack = callBack;
    }

    public void setOnClick(OnNoNetworkClickListener listener) {
        this.noNetClickListener = listener;
    }

    public void setOnPullDownExitListener(OnPullDownExitListener listener) {
        this.pullDownExitListener = listener;
    }

    public interface OnNoNetworkClickListener{
         void onClickNoNetwork();
    }

    public interface OnPullDownExitListener {
       void onPullDownExit();
    }

}
