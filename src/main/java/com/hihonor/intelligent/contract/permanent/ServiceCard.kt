package com.hihonor.intelligent.contract.permanent

/**
 * The service part of a permanent card's data.
 */
interface ServiceCard {
    fun type(): String?
    fun serviceId(): String?
    fun serviceName(): String?
    fun nativeServiceType(): String?
    var distPkgName: String?

    /**
     * A service card's adapter type is its type followed by its native service type.
     */
    fun adapterCardType(): String? = type() + nativeServiceType()
}
