/*
 * Supplies one value through two alternative framework paths, which SafelyUtil chooses between.
 */
package com.hihonor.servicecore.utils.safely

interface IGetFAction<T> {
    fun onGetHonorF(): T?

    fun onGetHwF(): T?
}
