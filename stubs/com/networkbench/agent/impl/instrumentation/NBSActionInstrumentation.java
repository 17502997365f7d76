/*
 * Stand-in for the TingYun APM agent (com.networkbench): the hooks around instrumented clicks,
 * keys, menu items and list rows. The agent is not here: the hooks pass through.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MenuItem;
import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view) {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode) {
    }

    public static void onOptionsItemSelectedEnter(MenuItem item, Object owner) {
    }

    public static void onOptionsItemSelectedExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void setRowTagForList(Object holder, int position) {
    }
}
