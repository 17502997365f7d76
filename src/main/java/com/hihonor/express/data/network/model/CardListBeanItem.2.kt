package com.hihonor.express.data.network.model

import com.hihonor.express.data.database.enetity.ExpressEntity
import com.hihonor.express.presentation.ui.itemmodel.ExpressListModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressSearchModel
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import unnamed.ExpressUtils

/**
 * Maps a card to a stored entity. orderId comes from trackingNo, company is filled from state, and
 * phoneNo is encrypted under "ALIAS_ACCOUNT". Every entity starts unsigned and marked as added.
 */
fun CardListBeanItem.toEntity(): ExpressEntity {
    return ExpressEntity(
        orderId = this.trackingNo,
        phoneNo = EncryptionUtils.encrypt("ALIAS_ACCOUNT", this.phoneNo.toString()),
        company = this.state,
        isSignDone = false,
        isAddRecord = true,
        time = NumberUtils.toLongSafely(this.operateTime),
        result = ExpressUtils.encryptCardData(this)
    )
}

fun CardListBeanItem.toListModel(): ExpressListModel {
    return ExpressListModel(this)
}

fun CardListBeanItem.toSearchModel(): ExpressSearchModel {
    return ExpressSearchModel(this)
}
