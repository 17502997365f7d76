/*
 * Shows a mobile-data card in one of four states: remaining monthly data, overage, used data, or a
 * fallback prompt with a settings text and button. setData hides every child and clears notEnough.
 * It then hands data to the bind method for the first positive value among leftData, overData and
 * usedata. Each bind turns bytes into GB/MB/KB strings with splitSize and lays them out with
 * setUI, then sets a label and a picture. Both click targets open the same ACTION_VIEW URI and
 * report the outcome and notEnough to MyPhoneTrackHelper and ClickCardStore.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.view.CardItem
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView
import java.util.Locale
import kotlin.random.Random
import unnamed.CardJumpHelper
import unnamed.ClickCardStore
import unnamed.MyPhoneTrackHelper
import unnamed.PushChannel
import unnamed.setDebouncedClickListener

class DataSecondCard @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), CardItem {

  /**
   * Becomes true only when bindMonthData finds less than 5% of the limit left; every click report
   * sends it as abnormalState.
   */
  private var notEnough = false
  private var gbTypeText: TextView
  private var gbNumText: TextView
  private var datamanagerBtn: HwButton
  private var mbTypeText: TextView
  private var mbNumText: TextView
  private var kbTypeText: TextView
  private var kbNumText: TextView
  private var settingsText: TextView
  private var dataText: TextView
  private var imageView: RoundedImageView

  private val backgroundLayout: ConstraintLayout
  private val descriptionText: TextView

  /**
   * Set by setPosition and sent only with background clicks.
   */
  private var cardPosition: Int = 0

  // 定义图片数组
  private val blueImages by lazy {
    // Each bind picks one entry at random, so the picture can change on every setData call.
    arrayOf(
      R.drawable.myphone_second_blue1,
      R.drawable.myphone_second_blue2,
      R.drawable.myphone_second_blue3,
    )
  }

  /**
   * Used only by bindMonthData in the low-remaining case.
   */
  private val redImages by lazy {
    arrayOf(
      R.drawable.myphone_second_red1,
      R.drawable.myphone_second_red2,
    )
  }

  init {
    // attachToRoot is true, so the inflated views become children of this FrameLayout and the
    // findViewById calls below find them.
    LayoutInflater.from(context).inflate(R.layout.myphone_layout_secondpage_datamanager, this, true)
    datamanagerBtn = findViewById(R.id.datamanager_button)
    gbNumText = findViewById(R.id.second_data_num_gb)
    gbTypeText = findViewById(R.id.second_data_type_gb)
    mbNumText = findViewById(R.id.second_data_num_mb)
    mbTypeText = findViewById(R.id.second_data_type_mb)
    kbNumText = findViewById(R.id.second_data_num_kb)
    kbTypeText = findViewById(R.id.second_data_type_kb)
    settingsText = findViewById(R.id.second_data_settings)
    dataText = findViewById(R.id.second_data_text)
    imageView = findViewById(R.id.second_data_image)
    backgroundLayout = findViewById(R.id.second_data_background)
    descriptionText = findViewById(R.id.second_data_description)

    // Opens the same page as the button but reports getCardType() and cardPosition.
    backgroundLayout.setDebouncedClickListener {
      // 手动跳转到流量管理页面
      val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("honorphoneservice://externalapp/phone_service_flow_manager?cid=CH000478"),
      )
      val success = CardJumpHelper.startIntentActivity(context, intent)

      MyPhoneTrackHelper.instance.trackClickEvent(
        getCardType(),
        success,
        false,
        cardPosition,
        abnormalState = notEnough,
      )

      ClickCardStore.recordCardType(getCardType())
    }

    datamanagerBtn.setDebouncedClickListener {
      // 手动跳转到流量管理页面
      val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("honorphoneservice://externalapp/phone_service_flow_manager?cid=CH000478"),
      )
      val success = CardJumpHelper.startIntentActivity(context, intent)

      // Omits the position, so the report takes trackClickEvent's default for it.
      MyPhoneTrackHelper.instance.trackClickEvent(
        "PHONE_FLOW",
        success,
        false,
        abnormalState = notEnough,
      )

      ClickCardStore.recordCardType("PHONE_FLOW")
    }
  }

  /**
   * Needs the three strings from splitSize, because the 500 check reads list[1] and list[2]
   * directly. A "0" hides that unit and pulls the next number's start margin to 0. Example:
   * ["0","512","3"] hides GB and shows 512 and 3.
   */
  private fun setUI(list: List<String>) {
    gbNumText.visibility = VISIBLE
    mbNumText.visibility = VISIBLE
    kbNumText.visibility = VISIBLE

    // Puts back the 4dp margins that an earlier call may have zeroed.
    adjustMargins()

    for (index in list.indices) {
      val s = list[index]
      if (s == "0") {
        // 隐藏当前元素
        when (index) {
          0 -> {
            // 隐藏 gbTypeText 和 gbNumText
            gbNumText.visibility = GONE
            gbTypeText.visibility = GONE
            // 将 mbNumText 移动到 gbTypeText 的位置
            val params = mbNumText.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = 0
            mbNumText.layoutParams = params
          }
          1 -> {
            // 隐藏 mbTypeText 和 mbNumText
            mbNumText.visibility = GONE
            mbTypeText.visibility = GONE
            // 将 kbNumText 移动到 mbTypeText 的位置
            val params = kbNumText.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = 0
            kbNumText.layoutParams = params
          }
          2 -> {
            // 隐藏 kbTypeText 和 kbNumText
            kbNumText.visibility = GONE
            kbTypeText.visibility = GONE
          }
        }
        // 继续处理列表中的下一个元素
      } else {
        // Caps the display at ">500" when GB is above 500, or exactly 500 with non-zero MB and KB;
        // unparsable text counts as 0. Example: ["600","0","0"] and ["500","1","3"] both show
        // ">500", while ["500","0","3"] shows 500. The break keeps later indices from showing MB
        // or KB again.
        if ((((NumberUtils.toIntSafely(s) ?: 0) == 500 && index == 0) && (list[1] != "0" && list[2] != "0")) ||
          ((NumberUtils.toIntSafely(s) ?: 0) > 500 && index == 0)
        ) {
          gbNumText.text = ">" + "500"
          gbTypeText.visibility = VISIBLE
          mbNumText.visibility = GONE
          mbTypeText.visibility = GONE
          kbNumText.visibility = GONE
          kbTypeText.visibility = GONE
          break
        }
        when (index) {
          0 -> {
            gbNumText.text = s
            gbTypeText.visibility = VISIBLE
          }
          1 -> {
            mbNumText.text = s
            mbTypeText.visibility = VISIBLE
          }
          2 -> {
            kbNumText.text = s
            kbTypeText.visibility = VISIBLE
          }
        }
        // 继续处理列表中的下一个元素
      }
    }
    // With a GB figure only GB and MB stay; ["2","1","3"] ends up showing 2 and 1.
    if (list[0] != "0") {
      // 有GB数值时隐藏KB
      kbNumText.visibility = GONE
      kbTypeText.visibility = GONE
    }
  }

  /**
   * Splits a byte count into whole GiB, leftover whole MiB, and leftover KiB rounded by
   * SCALE_FORMAT. Null or negative input gives three "0" strings. Example: 2148535296 bytes is 2
   * GiB + 1 MiB + 3072 bytes, giving ["2","1","3"]. A leftover below half a KiB formats as "0",
   * which setUI then hides.
   */
  fun splitSize(l: Long?): List<String> {
    if (l == null || l < 0) {
      return listOf("0", "0", "0")
    }
    val GB = l / 1073741824
    val MB = (l % 1073741824) / 1048576
    val kb = (l % 1048576) / 1024f

    // A fixed locale keeps the digits ASCII, so they can match setUI's "0" checks whatever the
    // device locale.
    return listOf(GB.toString(), MB.toString(), String.format(Locale.CHINESE, SCALE_FORMAT, kb))
  }

  fun adjustMargins() {
    val kbParams = kbNumText.layoutParams as ViewGroup.MarginLayoutParams
    kbParams.marginStart = DensityUtils.dp2px(4.0f)
    kbNumText.layoutParams = kbParams

    val mbParams = mbNumText.layoutParams as ViewGroup.MarginLayoutParams
    mbParams.marginStart = DensityUtils.dp2px(4.0f)
    mbNumText.layoutParams = mbParams
  }

  /**
   * Lets setData start each bind from a blank card.
   */
  fun hideAll() {
    settingsText.visibility = GONE
    datamanagerBtn.visibility = GONE
    gbNumText.visibility = GONE
    gbTypeText.visibility = GONE
    mbNumText.visibility = GONE
    mbTypeText.visibility = GONE
    kbNumText.visibility = GONE
    kbTypeText.visibility = GONE
    dataText.visibility = GONE
    imageView.visibility = GONE
    descriptionText.visibility = GONE
  }

  /**
   * Picks the label and picture from leftData against totalTrafficLimit. With no limit the card is
   * in the normal state. With a positive limit, 5% or more left is normal and less sets notEnough.
   * Example: 400 of 10000 is 4%, so the red set is used.
   */
  fun bindMonthData(data: Data?) {
    val monthleft = data?.systemData?.leftData?.toLongOrNull()
    setUI(splitSize(monthleft))
    val monthTotal = data?.systemData?.totalTrafficLimit?.toLongOrNull()
    if (monthleft != null && monthTotal == null) {
      notEnough = false
      imageView.setImageResource(blueImages[Random.nextInt(blueImages.size)])
      dataText.text = context.getString(R.string.myphone_month_data)
      dataText.visibility = VISIBLE
      imageView.visibility = VISIBLE
    } else if (monthleft != null && monthTotal != null && monthTotal > 0) {
      // Float division keeps the fraction; Long division would give 0 for any value below the
      // limit.
      val monthLeftFloat = monthleft.toString().toFloatOrNull()
      val monthTotalFloat = monthTotal.toString().toFloatOrNull()
      if (monthLeftFloat != null && monthTotalFloat != null && monthTotalFloat > 0 && (monthLeftFloat / monthTotalFloat) >= 0.05f) {
        notEnough = false
        imageView.setImageResource(blueImages[Random.nextInt(blueImages.size)])
        dataText.text = context.getString(R.string.myphone_month_data)
      } else {
        notEnough = true
        dataText.text = context.getString(R.string.myphone_month_data_not_enough)
        imageView.setImageResource(redImages[Random.nextInt(redImages.size)])
      }
      dataText.visibility = VISIBLE
    }

    // Mirrors the picture in right-to-left layouts.
    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) imageView.scaleX = -1.0f
    imageView.visibility = VISIBLE
    descriptionText.visibility = VISIBLE
  }

  /**
   * notEnough keeps the false value that setData set.
   */
  fun bindOverData(data: Data?) {
    val overData = data?.systemData?.overData?.toLongOrNull()
    setUI(splitSize(overData))
    dataText.text = context.getString(R.string.myphone_month_data_over)
    imageView.setImageResource(R.drawable.myphone_second_over)
    dataText.visibility = VISIBLE
    descriptionText.visibility = VISIBLE

    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) imageView.scaleX = -1.0f
    imageView.visibility = VISIBLE
  }

  fun bindUsedData(data: Data?) {
    val usedData = data?.systemData?.usedata?.toLongOrNull()
    setUI(splitSize(usedData))
    dataText.text = context.getString(R.string.myphone_month_data_used)
    imageView.setImageResource(blueImages[Random.nextInt(blueImages.size)])
    dataText.visibility = VISIBLE
    descriptionText.visibility = VISIBLE

    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) imageView.scaleX = -1.0f
    imageView.visibility = VISIBLE
  }

  /**
   * These values only choose the branch; each bind reads them again from data. Zero, negative,
   * unparsable or missing values fall through. Example: left 0 and over 2048 shows the overage
   * state.
   */
  override fun setData(data: Any?) {
    val monthleft = (data as? Data)?.systemData?.leftData?.toLongOrNull()
    val overData = (data as? Data)?.systemData?.overData?.toLongOrNull()
    val usedData = (data as? Data)?.systemData?.usedata?.toLongOrNull()

    hideAll()
    notEnough = false

    when {
      monthleft != null && monthleft > 0 -> bindMonthData(data)
      overData != null && overData > 0 -> bindOverData(data)
      usedData != null && usedData > 0 -> bindUsedData(data)
      else -> {
        settingsText.visibility = VISIBLE
        datamanagerBtn.visibility = VISIBLE
        gbTypeText.visibility = GONE
        gbNumText.visibility = GONE
        mbTypeText.visibility = GONE
        mbNumText.visibility = GONE
        kbTypeText.visibility = GONE
        kbNumText.visibility = GONE
        imageView.visibility = GONE
        dataText.text = context.getString(R.string.myphone_data_view)
        dataText.visibility = VISIBLE
      }
    }
  }

  /**
   * Returns the low-remaining flag set by bindMonthData. setData clears it before each bind, so the
   * over, used and fallback branches leave it false.
   */
  override fun isAvailable(): Boolean = notEnough

  override fun getCardSource(): PushChannel {
    return PushChannel.HonorSide
  }

  override fun getCardType(): String = "PHONE_FLOW"

  fun setPosition(position: Int) {
    cardPosition = position
  }

  companion object {
    /**
     * No decimals, so the KB figure is a whole number.
     */
    private const val SCALE_FORMAT = "%.0f"
  }
}
