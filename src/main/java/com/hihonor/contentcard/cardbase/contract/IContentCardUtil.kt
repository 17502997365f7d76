package com.hihonor.contentcard.cardbase.contract

/**
 * 内容卡片工具类
 */
interface IContentCardUtil {

    /**
     * 请求权限的说明弹窗
     */
    fun  requestPermissionDialog(link: String)

    /**
     * 关闭权限说明弹窗
     */
    fun closeRequestPermissionDialog()

    /**
     * 获取当前用户信息
     * [key]  封装到携带的数据
     */
    fun getUserMsg(key: Boolean? = false): Map<String, String?>

    /**
     * 取消订阅
     * [cardCode] 当前卡的code
     */
    fun unSubscribeCard(cardCode:String){

    }

    /**
     * 点击卡片所携带的数据
     */
    fun onItemCardClick(map: Map<String,String>? = null) {

    }

    /**
     * 回调应用
     *
     * @param pkgName 应用包名
     * @param activityName 启动的Activity
     * @param ep 额外参数
     */
    fun reCallApp(
        pkgName: String,
        activityName: String?,
        ep: ((Boolean) -> Unit)?
    ) {

    }

    /**
     * The default does nothing, so implementers may leave it out.
     */
    fun notifyHihBoardMine(notifyMap: Map<String, String>){

    }

}
