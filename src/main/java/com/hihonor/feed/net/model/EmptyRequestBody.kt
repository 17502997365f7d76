package com.hihonor.feed.net.model

import com.squareup.moshi.JsonClass

/**
 * A request that carries only the base parameters.
 */
@JsonClass(generateAdapter = true)
class EmptyRequestBody : BaseRequest()
