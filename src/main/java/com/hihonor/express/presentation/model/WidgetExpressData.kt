/*
 * Groups phone status, express card items, agent count, phone number and sync mode into one value.
 */
package com.hihonor.express.presentation.model

import com.hihonor.express.data.network.model.CardListBeanItem
import unnamed.SyncMode

data class WidgetExpressData(
    val phoneStatus: Int,
    val expressInfoList: List<CardListBeanItem>,
    val agentCount: Int,
    var phoneNumber: String,
    var syncState: SyncMode
)
