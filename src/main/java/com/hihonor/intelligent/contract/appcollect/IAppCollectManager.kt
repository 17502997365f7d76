/*
 * A one-method contract for requesting app data; the call returns nothing.
 */
package com.hihonor.intelligent.contract.appcollect

/**
 * 获取应用数据
 */
interface IAppCollectManager {
    fun getAppData()
}
