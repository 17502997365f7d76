/*
 * Adapts a send-service entry into a list item, exposing its name, brief description, small icon
 * URL and converted jump actions for binding. Equality and hash use only the wrapped model.
 */
package com.hihonor.express.presentation.ui.itemmodel

import com.hihonor.express.R
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.data.network.model.toClickAction

import java.util.ArrayList

import unnamed.BaseAdapterItem
import unnamed.ClickAction2

/**
 * @Description:  寄件服务
 */
data class ExpressSendModel(val model: ExpressSendJson) :
    BaseAdapterItem<ExpressSendJson>(model) {

    override val viewLayout: Int get() = R.layout.item_f_express_send

    /**
     * get 寄件-标题
     */
    val sendTitle: String? get() = data?.serviceName

    /**
     * 寄件-描述
     */
    val sendDesc: String? get() = data?.briefDesc


    /**
     * 寄件-图标
     */
    val sendIcon: String? get() = data?.picIconSmallUrl

    /**
     * 寄件-跳转链接
     */
    val deepLink: ArrayList<ClickAction2>?
        get() {
            // Maps each skip URL into a new ArrayList on every read; null when data or skipUrls is
            // null.
            return data?.skipUrls?.mapTo(ArrayList()) { it.toClickAction() }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so subclasses never compare equal.
        if (ExpressSendModel::class.java != other?.javaClass) return false
        other as ExpressSendModel
        if (model != other.model) return false
        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

}
