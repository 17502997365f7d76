/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): user ids, from the platform.
 */
package com.huawei.android.os;

public class UserHandleEx extends com.hihonor.android.os.UserHandleEx {
}
