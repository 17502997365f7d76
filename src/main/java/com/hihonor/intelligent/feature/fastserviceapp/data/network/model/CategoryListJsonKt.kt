/*
 * Copies a CategoryJson's code, type and name, in that positional order, into a CategoryReq.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.CategoryReq

internal fun CategoryJson.toCategoryReq() = CategoryReq(categoryCode, categoryType, categoryName)
