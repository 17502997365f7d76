/*
 * Base fragment that applies the app language on attach, keeps its host activity as context from
 * creation on and inflates one fixed layout in onCreateView. Once the view exists, it forces
 * left-to-right layout when the language helper asks for it and then calls initView. Lifecycle
 * callbacks are logged with the instance tag and forwarded to performance-tracking hooks, with
 * begin and end calls around the superclass steps. It also offers a loading dialog that the user
 * cannot cancel, whose back key finishes the host activity.
 */
package com.hihonor.shortplay.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.LanguageUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.BaseViewContract;
import unnamed.LoadingDialog;

@NBSInstrumented
public abstract class IBaseFragment<MV extends ViewModel> extends Fragment implements BaseViewContract {
    /**
     * The host activity, taken in onCreate; it is null before that point.
     */
    public Context context;

    /**
     * 日志输出标签
     */
    public String tag;

    /**
     * Created on the first showLoading call with a non-null context and reused by later calls.
     */
    public LoadingDialog loadingDialog;

    @Override
    public abstract void initState();

    @Override
    public abstract View getContentView();

    public void initView() {
    }

    /**
     * 加载动画
     *
     */
    public void showLoading(Context activity) {
        if (activity != null && loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        // Outside touches and the standard cancel are both turned off, so the key listener set
        // next is the only way out while loading.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // 监听返回键处理
        loadingDialog.setOnKeyListener(this::handleKeyEvent);
        loadingDialog.show();
    }

    /**
     * 取消加载动画
     */
    public void dismissLoading() {
        // Cancels only a dialog that exists and is showing, so calling this twice or before
        // showLoading does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * This overload and the Activity one below each set the language before the superclass attach,
     * whichever one the host calls.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        LanguageUtil.setAppLanguage(context);
        super.onAttach(context);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        LanguageUtil.setAppLanguage(activity);
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = this.toString();
        context = this.getActivity();
        LogUtil.i(tag, "------#------>" + "onCreate");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The begin and end tracking calls bracket the inflation, so the hook measures it.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        LogUtil.i(tag, "------#------>" + "onCreateView");
        // 得到界面
        View view = null;

        // The layout resource is fixed here, so every subclass inflates this layout unless it
        // overrides onCreateView.
        int layout = R.layout.fragment_short_play_video_play;
        if (layout == 0) {
            LogUtil.e(tag, "::::::::::::LayoutResId==0");
        } else {
            view = inflater.inflate(layout, container, false);

        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(tag, "------#------>" + "onViewCreated" + ", savedInstanceState:" + savedInstanceState);
        // The direction is forced on the root view before initView runs, so subclass setup sees
        // the final direction.
        if (LanguageUtil.isForceLayoutLTR(context)
                && getView() != null) {
            // 强制从左到右布局
            getView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        initView();

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Acts on the back key's release only, not its press, so one back tap finishes the host once.
     * Returning false lets the dialog keep its own key handling.
     */
    private boolean handleKeyEvent(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(tag, "------#------>" + "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(tag, "------#------>" + "onDestroyView");

    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(tag, "------#------>" + "onPause");
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        // Tracking begins before super.onResume and ends after logging, so the measured span
        // includes the superclass work.
        NBSFragmentSession.fragmentResumeBegin(this);

        super.onResume();

        LogUtil.i(tag, "------#------>" + "onResume");
        NBSFragmentSession.fragmentResumeEnd(this);

    }

    @Override
    public void onStart() {
        // The same begin and end bracketing as onResume, here around the start step.
        NBSFragmentSession.fragmentStartBegin(this);

        super.onStart();

        LogUtil.i(tag, "------#------>" + "onStart");
        NBSFragmentSession.fragmentStartEnd(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(tag, "------#------>" + "onStop");

    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
