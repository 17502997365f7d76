/*
 * Maps names to request processors so they can be registered and looked up later.
 */
package com.hihonor.intelligent.contract.request

interface IRequestReBuilder {
    fun getProcessor(interfaceName:String): IRequestProcessor
    fun registerReqProcessor(requestConfigName: String, processor: IRequestProcessor)
}
