/*
 * Stand-in for the Global Route Service SDK (com.hihonor.framework.network.grs): told the route found, or why none
 * was.
 */
package com.hihonor.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int errorCode);
}
