/*
 * Stand-in for the TingYun APM agent (com.networkbench): the hooks around instrumented fragment
 * lifecycle methods. The agent is not here: the hooks pass through.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

/**
 * Every hook, static or on the single shared instance from getInstance, has an empty body and
 * ignores its arguments, so call order and null arguments change nothing here.
 */
public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(Object fragment, ViewGroup container) {
    }

    public static void fragmentOnCreateViewBegin(String name, String declaredName, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(Object fragment) {
    }

    public static void fragmentOnCreateViewEnd(String name, String declaredName) {
    }

    public static void fragmentStartBegin(Object fragment) {
    }

    public static void fragmentStartEnd(Object fragment) {
    }

    public static void fragmentStartEnd(String name, String declaredName) {
    }

    public static void fragmentResumeBegin(Object fragment) {
    }

    public static void fragmentResumeEnd(Object fragment) {
    }

    public static void fragmentSessionResumeBegin(String name, String declaredName) {
    }

    public static void fragmentSessionResumeEnd(String name, String declaredName) {
    }

    public static void setUserVisibleHint(boolean visible, String name) {
    }

    public void fragmentSessionStarted(String name, String declaredName, Object fragment) {
    }

    public void fragmentSessionPause(String name, Object fragment) {
    }
}
