/*
 * Wraps a possibly null list and returns it unchanged as the ResponseHolder response.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import unnamed.ResponseHolder

class MultiCardResponse(private val infoList: List<MultiCardInfoData>?) :
    ResponseHolder<List<MultiCardInfoData>> {
    override val response: List<MultiCardInfoData>?
        get() = infoList
}
