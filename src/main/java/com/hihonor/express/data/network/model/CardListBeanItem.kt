/*
 * Models one parcel card as read from and written to JSON by Moshi's generated adapter, with extra
 * local flags for tracking, menus and bound phones that carry no JSON name. Equality and hashing
 * cover only the parcel's identity and its latest status, so two cards that differ only in
 * cabinet, address or links count as the same card. Helpers on the card check that it is usable,
 * give the tail of the phone number, test the carrier code and turn the additional info back into
 * a JSON string. The toEntity extension turns a card into a database row, encrypting both the
 * phone number and the whole card.
 */
package com.hihonor.express.data.network.model

import com.hihonor.express.data.database.enetity.ExpressEntity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.ExpressUtils

/**
 * 快递卡片item model
 *
 */
@JsonClass(generateAdapter = true)
data class CardListBeanItem(
    @Json(name = "trackingNo")
    var trackingNo: String? = null,
    @Json(name = "vendor")
    var vendor: String? = null,
    @Json(name = "phoneNo")
    var phoneNo: String? = null,
    @Json(name = "vendorName")
    var vendorName: String? = null,
    @Json(name = "cpCode")
    var cpCode: String? = null,
    @Json(name = "cpName")
    var cpName: String? = null,
    @Json(name = "senderPhoneNo")
    var senderPhoneNo: String? = null,
    @Json(name = "packageDescription")
    var packageDescription: String? = null,
    @Json(name = "state")
    var state: String? = null,
    @Json(name = "operateDescription")
    var operateDescription: String? = null,
    @Json(name = "operateMessage")
    var operateMessage: String? = null,
    @Json(name = "operateName")
    var operateName: String? = null,
    @Json(name = "operateTime")
    var operateTime: String? = null,
    @Json(name = "operatorPhoneNo")
    var operatorPhoneNo: String? = null,
    @Json(name = "getcode")
    var getcode: String? = null,
    @Json(name = "address")
    var address: String? = null,
    @Json(name = "onboxTime")
    var onboxTime: String? = null,
    @Json(name = "cabinet")
    var cabinet: String? = null,
    @Json(name = "cabinetName")
    var cabinetName: String? = null,
    @Json(name = "cabinetType")
    var cabinetType: String? = null,
    @Json(name = "cpLink")
    var cpLink: List<CpLinkBean>? = null,
    @Json(name = "cabinetLink")
    var cabinetLink: List<CpLinkBean>? = null,
    @Json(name = "isShowCabinetLink")
    var isShowCabinetLink: Boolean? = true,
    @Json(name = "trackingDetails")//感知信息
    var trackingDetails: List<TrackingDetailBean>? = null,
    @Json(name = "cabinetLocation")
    var cabinetLocation: CabinetLocationBean? = null,
    @Json(name = "vendorImageUrl")
    var vendorImageUrl: VendorImageUrlBean? = null,
    @Json(name = "isSendExpress")//true：寄出包裹，false：签收的到的包裹
    var isSendExpress: Boolean? = null,
    @Json(name = "cabinetArea")//柜子区域名
    var cabinetArea: String? = null,
    @Json(name = "additionalInfoObj")//包裹附加信息(京东)
    var additionalInfoObj: AdditionalInfoJson? = null,

    var canTrack: Boolean? = null, // 能否跟踪
    var isShowMagicTextFlag: Boolean? = false, //魔法字是否展示过的标记

    var canShowMenu: Boolean = false, // 是否展示卡片操作列表
    var bindPhoneCount:Int = 0,
    ) {
    fun getAdditionalInfo() {
    }
    // A null or empty tracking number makes the card invalid.
    fun isValidData(): Boolean {
        return !trackingNo.isNullOrEmpty()
    }
    // Two cards match only when tracking number, phone, vendor name and send direction are equal,
    // and the status fields state, operateMessage and operateTime are also unchanged. A status
    // update to a known parcel therefore compares as a different card.
    override fun equals(other: Any?): Boolean {
        var isEqual = false
        if(other is CardListBeanItem){
            if(trackingNo == other.trackingNo && phoneNo == other.phoneNo && vendorName == other.vendorName && isSendExpress == other.isSendExpress){
                if(other.state != state) return isEqual
                if(other.operateMessage != operateMessage) return isEqual
                if(other.operateTime != operateTime) return isEqual
                isEqual = true
                return isEqual
            }
        }
        return isEqual
    }
    // Mixes exactly the seven fields that equals compares, with the usual multiplier of 31, so
    // equal cards always give equal hashes. Kotlin's hashCode on a nullable value yields 0 for
    // null, so operateMessage and operateTime need no safe call.
    override fun hashCode(): Int {
        var result = trackingNo?.hashCode() ?: 0
        result = 31 * result + (phoneNo?.hashCode() ?: 0)
        result = 31 * result + (vendorName?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (operateMessage.hashCode() ?: 0)
        result = 31 * result + (operateTime.hashCode() ?: 0)
        result = 31 * result + (isSendExpress?.hashCode() ?: 0)
        return result
    }

    /**
     *获取脱敏的手机尾号
     */
    fun getTailNumber(): String {
        // Only an 11-character number is cut to its last four characters, for example
        // "13812345678" gives "5678". Any other length is returned whole, and a null number gives
        // "".
        return if (phoneNo?.length == 11) {
            phoneNo?.substring(7, 11) ?: ""
        } else {
            phoneNo ?: ""
        }
    }
    fun hasFromJD(): Boolean {
        // This is an exact, case-sensitive match, so a null or lowercase code gives false.
        return cpCode == "JDKD"
    }
    // Serializes additionalInfoObj through the shared Moshi instance. If the adapter throws, the
    // error is logged and "" is returned, so callers always get a non-null string.
    fun orderInfo2Str(): String {
        val orderInfo = additionalInfoObj
        var str = ""
        try {
            val orderInfoAdapter = MoshiUtils.moshiBuild.adapter(AdditionalInfoJson::class.java)
            str = orderInfoAdapter.toJson(orderInfo) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson error!$e")
        }
        return str
    }
}

/**
 * Maps a card to a stored row, as the list manager stores one: the phone number is encrypted under
 * "ALIAS_ACCOUNT", the row is no tail number and already carries the new encryption, and the card
 * itself is stored encrypted.
 */
fun CardListBeanItem.toEntity(): ExpressEntity {
    return ExpressEntity(
        trackingNo = this.trackingNo,
        state = this.state,
        phoneNumber = EncryptionUtils.encrypt("ALIAS_ACCOUNT", this.phoneNo.toString()),
        isTail = false,
        changedEncryption = true,
        time = NumberUtils.toLongSafely(this.operateTime),
        cardListBeanItem = ExpressUtils.encryptCardData(this)
    )
}
