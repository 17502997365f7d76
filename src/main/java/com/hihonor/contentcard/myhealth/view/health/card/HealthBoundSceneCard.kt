/*
 * Shows a prompt card when health data cannot be used yet. It picks the title, description and
 * click action from SportHealthStateHelper.currentStatus. setData checks not-logged-in first, then
 * server version too low, then null data or privacy not agreed, and the first match wins. For
 * example, a null cardData with a not-logged-in status shows the login prompt. Each companion
 * click handler opens its target, then reports the card type, whether the jump succeeded and a
 * branch code to HealthTrackHelper.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.servicecore.utils.Logger
import unnamed.HealthBoundSceneBinding
import unnamed.HealthTrackHelper
import unnamed.ResponseCode
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper

/**
 * 未满足运动健康申请权限条件时展示的卡片。
 *
 * - 当前打开运动健康是未登录的情况，进入到运动健康未登录卡片；
 * - 当前无数据或用户没有同意运动健康协议，进入到运动健康未同意协议卡片；
 * - 运动健康提示需要进行版本升级，进入到运动健康版本升级卡片。
 */
class HealthBoundSceneCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {

    // 引用 strings.xml 中的带占位符的文本，使用 lazy 代理延迟加载
    private val textPermission: String by lazy {
        // Resolved on first use and then cached for the card's lifetime. It is the template whose
        // placeholders setData fills.
        context.resources.getString(R.string.exer_and_health_introduction)
    }

    private var binding: HealthBoundSceneBinding? = null

    init {
        // The binding is attached to this card. The orange background is set only here, and
        // setData never changes it.
        binding = HealthBoundSceneBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        setGradientBackgroundColor("orange")
    }

    fun isBoundSceneCard(): Boolean {
        return true
    }

    override fun getCardType(): String {
        return "BOUNDARY_SCENES_CARD"
    }

    override fun setData(cardData: Any?) {
        Logger.d("HeartRateCard", "setData")
        // If cardData is non-null and the status matches none of the three checks, nothing is
        // updated, and the card keeps its earlier text and listener.
        if (SportHealthStateHelper.currentStatus == ResponseCode.CODE_USER_NOT_LOGIN) {
            // 未登录
            binding?.titleView?.text = context.getString(R.string.exer_and_health_login)
            binding?.descView?.text = context.getString(R.string.login_account)
            binding?.rootView?.setOnClickListener { onLoginClick(this) }
        } else if (SportHealthStateHelper.currentStatus
            == ResponseCode.SERVER_VERSION_TOO_LOW
        ) {
            // 版本过低
            binding?.titleView?.text = context.getString(R.string.exer_and_health_upgrade)
            binding?.descView?.text = context.getString(R.string.current_version_is_too_low)
            binding?.rootView?.setOnClickListener { onUpgradeClick(this) }
        } else if (cardData == null
            || SportHealthStateHelper.currentStatus
            == ResponseCode.CODE_NOT_AGREE_PRIVACY
        ) {
            // 未同意协议
            binding?.titleView?.text = context.getString(R.string.exer_and_health_look)
            // The three arguments go in template order: BMI, drink, then clock. String.format
            // throws if the template asks for more than these three.
            binding?.descView?.let { textView ->
                val formattedText = String.format(
                    textPermission,
                    context.getString(R.string.bound_bmi),
                    context.getString(R.string.bound_drink),
                    context.getString(R.string.bound_clock)
                )
                textView.text = formattedText
            }
            binding?.rootView?.setOnClickListener { onPermissionClick(this) }
        }
    }

    companion object {

        /**
         * 运动健康未登录状态下，点击事件处理
         */
        private fun onLoginClick(card: HealthBoundSceneCard) {
            // Passes "not_login" as the scene argument. The returned flag says whether the health
            // screen was started, and it is forwarded to tracking with branch code "4".
            val jumped = SportHealthClickUtils.startMyHealth(
                card.context,
                "not_login"
            )
            HealthTrackHelper.trackClickEvent(
                card.getCardType(),
                jumped,
                1,
                "4",
                true
            )
        }

        /**
         * 运动健康版本升级状态下，点击事件处理
         */
        private fun onUpgradeClick(card: HealthBoundSceneCard) {
            // Sends the user to the app market instead of the health app. The outcome is tracked
            // with code "2".
            val jumped = SportHealthClickUtils.jumpToAppMarket(card.context)
            HealthTrackHelper.trackClickEvent(
                card.getCardType(),
                jumped,
                1,
                "2",
                true
            )
        }

        /**
         * 运动健康未同意协议，未授予权限状态下，点击事件处理
         */
        private fun onPermissionClick(card: HealthBoundSceneCard) {
            // Same jump as the login case but with the "no_permission" scene, tracked with code
            // "1".
            val jumped = SportHealthClickUtils.startMyHealth(
                card.context,
                "no_permission"
            )
            HealthTrackHelper.trackClickEvent(
                card.getCardType(),
                jumped,
                1,
                "1",
                true
            )
        }
    }
}
