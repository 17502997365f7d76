/*
 * Contract for reading an app config value by key with a fallback default; the result may be null.
 */
package com.hihonor.contentcard.cardbase.contract

interface IAppConfigHandle {
    fun getAppConfig(key: String, defaultValue: Any): Any?
}
