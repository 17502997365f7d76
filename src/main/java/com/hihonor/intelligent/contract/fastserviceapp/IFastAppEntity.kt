/*
 * Contract for a fast app service entry, whose service and category ids are non-null and whose
 * action list may be absent.
 */
package com.hihonor.intelligent.contract.fastserviceapp

interface IFastAppEntity {
    fun serviceId(): String
    fun serviceName(): String?
    fun categoryId(): String
    fun picIconSmallUrl(): String?
    fun cornerMarkUrl(): String?
    fun brandName(): String?
    fun clickSource(): String?
    fun actionlist(): List<IFastAppActionEntity>?
}
