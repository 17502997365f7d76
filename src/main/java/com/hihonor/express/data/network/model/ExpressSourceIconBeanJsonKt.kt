/*
 * Converts one icon JSON bean to the domain icon bean, copying url, both pixel sizes and the
 * signature unchanged.
 */
@file:JvmName("ExpressSourceIconBeanJsonKt")

package com.hihonor.express.data.network.model

import com.hihonor.express.domain.model.ExpressSourceIconBeanModel

/**
 * 转换成domain物流公司icon详细信息类
 * @return ExpressSourceIconBeanModel
 */
fun ExpressSourceIconBeanJson.toDomainModel(): ExpressSourceIconBeanModel {
    return ExpressSourceIconBeanModel(
        url = this.url,
        widthPixels = this.widthPixels,
        heightPixels = this.heightPixels,
        integritySign = this.integritySign
    )
}
