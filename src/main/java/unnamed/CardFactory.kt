/*
 * Builds card views from a string card type, and skeleton or empty-state views from an integer
 * view type. createCard checks its cases in order: the listed special types go to
 * createWhiteSpaceCard, then the abnormal-device type, then family members, and everything else
 * goes to createStandardCard, which falls back to a placeholder labelled with the type. Every call
 * constructs a new view with getContext(), and nothing is cached. isDataEmptyCard recognises the
 * two classes that createDataEmptyView can return.
 */
package unnamed

import android.view.View
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.contentcard.myphone.presentation.view.MockCardView
import com.hihonor.contentcard.myphone.presentation.view.cardholder.SkeletonViewFirst
import com.hihonor.contentcard.myphone.presentation.view.cardholder.SkeletonViewSecond
import com.hihonor.contentcard.myphone.presentation.view.cardholder.SkeletonViewThird
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.AppSafeCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.AppUpdateCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.BatteryHealthCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.DataCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.DataEmptyFirstCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.DataEmptySecondCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.MyHonorLowVersionCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.MyHonorLowVersionSecondCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.MyHonorLowVersionThirdCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.MyHonorNotSignCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.MyHonorNotSignSecondCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.MyHonorNotSignThirdCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.PrivacyReportCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.PrivacyRiskReminderView
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.StorageSpaceCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.SystemScoreCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.SystemUpdateCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.UsageTimeCard
import com.hihonor.contentcard.myphone.presentation.view.myhonor.card.UsageTimeThirdCard
import com.hihonor.contentcard.myphone.presentation.view.smartspace.firstpagecard.DeviceAbnormalView
import com.hihonor.contentcard.myphone.presentation.view.smartspace.firstpagecard.FamilySpaceView

/**
 * 卡片工厂
 */
object CardFactory {

    /**
     * 需要单独创建的特殊卡片类型
     */
    private val whiteSpaceCardTypes by lazy {
        // The list is built once, on first access. createCard tests membership before any other
        // case, so a type listed here never reaches the family-member check or the standard cards.
        // Each entry needs a matching branch in createWhiteSpaceCard, or createCard returns null
        // for it.
        listOf(
            "FAMILY_EMPTY",
            "HONOR_NOT_SIGN_FIRST",
            "HONOR_NOT_SIGN_SECOND",
            "HONOR_NOT_SIGN_THIRD",
            "HONOR_LOW_VERSION_FIRST",
            "HONOR_LOW_VERSION_SECOND",
            "HONOR_LOW_VERSION_THIRD",
            "SPACE_NOT_LOGIN",
            "SPACE_NOT_SIGN",
            "SPACE_NOT_INSTALL",
            "SPACE_LOW_VERSION"
        )
    }

    /**
     * 创建特殊白点卡片
     */
    private fun createWhiteSpaceCard(cardType: String): CardItem? {
        // Family-space types pass their type string on to FamilySpaceView, while the MyHonor
        // not-signed and low-version cards get setData(null) right after construction. The null
        // branch is reached only if this list and whiteSpaceCardTypes disagree.
        return when (cardType) {
            "FAMILY_EMPTY" -> FamilySpaceView(getContext(), "FAMILY_EMPTY")
            "HONOR_NOT_SIGN_FIRST" -> MyHonorNotSignCard(getContext()).apply { setData(null) }
            "HONOR_NOT_SIGN_SECOND" -> MyHonorNotSignSecondCard(getContext()).apply { setData(null) }
            "HONOR_NOT_SIGN_THIRD" -> MyHonorNotSignThirdCard(getContext()).apply { setData(null) }
            "HONOR_LOW_VERSION_FIRST" -> MyHonorLowVersionCard(getContext()).apply { setData(null) }
            "HONOR_LOW_VERSION_SECOND" -> MyHonorLowVersionSecondCard(getContext()).apply { setData(null) }
            "HONOR_LOW_VERSION_THIRD" -> MyHonorLowVersionThirdCard(getContext()).apply { setData(null) }
            "SPACE_NOT_LOGIN" -> FamilySpaceView(getContext(), "SPACE_NOT_LOGIN")
            "SPACE_NOT_SIGN" -> FamilySpaceView(getContext(), "SPACE_NOT_SIGN")
            "SPACE_NOT_INSTALL" -> FamilySpaceView(getContext(), "SPACE_NOT_INSTALL")
            "SPACE_LOW_VERSION" -> FamilySpaceView(getContext(), "SPACE_LOW_VERSION")
            else -> null
        }
    }

    /**
     * 创建卡片
     * [cardType] 卡片类型
     */
    fun createCard(cardType: String): CardItem? {
        // Order matters: a listed special type wins over the exact FAMILY_ABNORMAL match, which
        // wins over FamilyCardHelper.isFamilyMember. Only the special-card path can yield null.
        return when {
            whiteSpaceCardTypes.contains(cardType) -> createWhiteSpaceCard(cardType)
            cardType == "FAMILY_ABNORMAL" -> DeviceAbnormalView(getContext())
            // Every type accepted by isFamilyMember maps to the same FAMILY_MEMBER view, and the
            // specific type string is not passed on.
            FamilyCardHelper.isFamilyMember(cardType) -> FamilySpaceView(getContext(), "FAMILY_MEMBER")
            else -> createStandardCard(cardType)
        }
    }

    /**
     * 创建标准卡片，未知类型返回占位卡片
     * [cardType] 卡片类型
     */
    private fun createStandardCard(cardType: String): CardItem {
        // card is nullable so that the single fallback below covers every unmatched type.
        val card = when (cardType) {
            "SYSTEM_SCORE" -> SystemScoreCard(getContext())
            "PHONE_USAGE_SECOND" -> UsageTimeCard(getContext())
            "PHONE_USAGE_THIRD" -> UsageTimeThirdCard(getContext())
            "PRIVACY_REPORT" -> PrivacyReportCard(getContext())
            "BATTERY_HEALTH" -> BatteryHealthCard(getContext())
            "SYSTEM_UPDATE" -> SystemUpdateCard(getContext())
            "APP_SAFE" -> AppSafeCard(getContext())
            "PHONE_FLOW" -> DataCard(getContext())
            "STORAGE" -> StorageSpaceCard(getContext())
            "APP_UPDATE" -> AppUpdateCard(getContext())
            "PRIVACY" -> PrivacyRiskReminderView(getContext())
            else -> null
        }
        // An unknown type such as "WEATHER" yields a MockCardView whose text is "WEATHER", so this
        // method never returns null.
        return card ?: MockCardView(getContext()).apply { setText(cardType) }
    }

    /**
     * 创建骨架屏view
     */
    fun createSkeletonView(viewType: Int): View {
        // Only 1 and 2 have their own skeletons. 0, 3, negatives and every other value get
        // SkeletonViewThird, so the result is never null.
        return when(viewType) {
            1 -> SkeletonViewFirst(getContext())
            2 -> SkeletonViewSecond(getContext())
            else -> SkeletonViewThird(getContext())
        }
    }

    /**
     * 创建无数据view
     */
    fun createDataEmptyView(viewType: Int): View? {
        // Unlike the skeletons, any type other than 1 or 2 gives null, so callers must handle a
        // missing empty view.
        return when(viewType) {
            1 -> DataEmptyFirstCard(getContext())
            2 -> DataEmptySecondCard(getContext())
            else -> null
        }
    }

    /**
     * 是否是无数据view
     */
    fun isDataEmptyCard(view: View): Boolean {
        // This checks by class, so a subclass of either empty card also counts.
        return view is DataEmptyFirstCard || view is DataEmptySecondCard
    }
}
