/*
 * Gives fragments a root view that is built once and then reused each time the framework asks for
 * a view. onCreate stores the host activity in mContext. onCreateView then does one of two things:
 * on the first call it asks the subclass's initView for the root view and runs initListener; on
 * later calls it detaches the cached mRootView from its previous parent. initData runs after
 * either branch. Each lifecycle override brackets its super call with begin and end tracing calls
 * keyed by the runtime class name, so subclasses are traced under their own names.
 */
package com.huawei.intelligent.component.agcardservice.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Optional;

@Keep
@NBSInstrumented
public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";

    public NBSTraceUnit _nbs_trace;

    /**
     * Set only in onCreate from getActivity(), so it keeps the activity from that moment and is
     * not updated by later attaches.
     */
    public Context mContext;

    /**
     * Nothing here clears this field when the view hierarchy is torn down, so a later onCreateView
     * returns this same instance instead of inflating a new one.
     */
    public View mRootView;

    /**
     * An empty Optional leaves mRootView null, so onCreateView returns null and the next call
     * tries initView again.
     */
    public abstract Optional<View> initView(LayoutInflater inflater, ViewGroup container);

    /**
     * Runs once, right after initView builds the root view, so listeners bound here stay attached
     * across view reuse.
     */
    public void initListener() { }

    /**
     * Runs on every onCreateView, including when the cached view is reused, so it must tolerate
     * repeated calls on the same view.
     */
    public void initData() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.huawei.intelligent.component.agcardservice.view.fragment.BaseFragment",container);

        // reuse the cached root view, detaching it from its previous parent first
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            // A View can have only one parent, and the framework throws IllegalStateException if
            // it adds a view that is still attached. The cached view is therefore removed from the
            // container it was left in.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
                LogUtil.i(TAG, "mRootView have parent, remove it");
            }
        } else {
            mRootView = initView(inflater, container).orElse(null);
            LogUtil.i(TAG, "init view");
            initListener();
        }
        // Runs after both branches, so data is reloaded into the view whether it was just built or
        // reused.
        initData();
        View rootView =  mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.huawei.intelligent.component.agcardservice.view.fragment.BaseFragment");
        return  rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this);
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.huawei.intelligent.component.agcardservice.view.fragment.BaseFragment");
        super.onResume();
        LogUtil.i(TAG, "onResume");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.huawei.intelligent.component.agcardservice.view.fragment.BaseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.huawei.intelligent.component.agcardservice.view.fragment.BaseFragment", this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.huawei.intelligent.component.agcardservice.view.fragment.BaseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
