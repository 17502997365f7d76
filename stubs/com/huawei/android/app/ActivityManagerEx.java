/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): the current user, from the
 * platform.
 */
package com.huawei.android.app;

public class ActivityManagerEx extends com.hihonor.android.app.ActivityManagerEx {
}
