/*
 * Adds an extension that wraps a TrackingDetailBean in a new ExpressDetailModel.
 */
@file:JvmName("TrackingDetailBeanKt")

package com.hihonor.express.data.network.model

import com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel

fun TrackingDetailBean.toDetailModel(): ExpressDetailModel{

    return ExpressDetailModel(this)
}
