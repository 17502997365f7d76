/*
 * Stand-in for the WisePlayer implementation's start-up listener (com.huawei.wiseplayerimp): the
 * type the SDK's init hands on to the player engines; no engine here calls it.
 */
package com.huawei.wiseplayerimp;

public interface OnStartupListener {
}
