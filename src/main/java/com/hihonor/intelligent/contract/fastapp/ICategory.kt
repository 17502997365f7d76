/*
 * Named category that holds a nullable list of fast apps.
 */
package com.hihonor.intelligent.contract.fastapp

/**
 * <p>Desc: app分类接口<p/>
 *
 */
interface ICategory {
    fun name(): String?
    fun fastApps(): List<IFastApp>?
}
