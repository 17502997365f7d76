/*
 * Stand-in for the WisePlayer implementation's cache interface (com.huawei.wiseplayerimp): the
 * type of the SDK's preloader; no call is made through it.
 */
package com.huawei.wiseplayerimp;

public interface ICache {
}
