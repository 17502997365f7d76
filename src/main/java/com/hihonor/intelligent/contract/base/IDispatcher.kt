/*
 * Observer registration contract, extended by the account, configuration, HiBoard event and slide
 * dispatchers.
 */
package com.hihonor.intelligent.contract.base

interface IDispatcher<T> {
    fun registerObserver(observer: T)
    fun removeObserver(observer: T)
}
