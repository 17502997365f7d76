/*
 * Builds a feedback-reason view with a tips line, a title, an optional no-hint checkbox and one
 * Chip per option in a ChipGroup. Each chip gets a generated view id that is mapped to its
 * FeedbackData, so the selected option is read back through the group's checked chip id.
 * createView must run before getSelectedOption or isNoHintChecked, because it sets the lateinit
 * fields those calls read. After layout, a chip whose last line is ellipsized switches to the
 * small text style and is tagged SMALL_FONT, and other chips are tagged LARGE_FONT. The check
 * listener reads that tag to pick the style pair used when the chip is toggled.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.hihonor.hiboard.R
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class ReasonPicker(
    private val context: Activity,
    private val options: List<FeedbackData>,
    private val titleRes: Int,
    private val showNoHint: Boolean,
) {
    /**
     * Maps generated chip ids to options. It is filled by addChips and read by getSelectedOption
     * and the font adjustment.
     */
    private lateinit var idMap: MutableMap<Int, FeedbackData>
    private lateinit var reasonsCg: ChipGroup
    private lateinit var noHintCb: HwCheckBox

    fun createView(tips: String?): View {
        val inflater = context.layoutInflater
        val view = inflater.inflate(R.layout.layout_reasons, null, false)
        val tipsTv = view.findViewById<HwTextView>(R.id.dialogTips)
        tipsTv.text = tips
        val titleTv = view.findViewById<HwTextView>(R.id.reason_title)
        val titleLl = view.findViewById<LinearLayout>(R.id.linearReason)
        reasonsCg = view.findViewById(R.id.reasons_cg)
        noHintCb = view.findViewById(R.id.nohint_check)
        titleTv.text = context.getString(titleRes)
        if (!showNoHint) {
            noHintCb.visibility = View.GONE
        }
        // Each createView call starts a fresh map, so ids from an earlier view no longer resolve.
        idMap = mutableMapOf()
        val chipList = mutableListOf<Chip>()
        addChips(chipList, idMap, options, context, reasonsCg)
        // Chips are already in the group here, and the posted adjustment runs later, once each
        // chip has a text layout to measure.
        postFontAdjust(chipList, idMap)
        // An empty option list hides only the title row, while the tips and checkbox remain
        // visible.
        if (options.isEmpty()) {
            titleLl.visibility = View.GONE
        }
        return view
    }

    fun addChips(
        chipList: MutableList<Chip>,
        idMap: MutableMap<Int, FeedbackData>,
        list: List<FeedbackData>,
        context: Activity,
        reasonsCg: ChipGroup
    ) {
        list.forEach { feedbackData: FeedbackData ->
            val chip =
                context.layoutInflater.inflate(R.layout.item_reason, null, false) as Chip
            // Generated ids are unique, so the map key matches the value later returned by
            // checkedChipId.
            val chipId = View.generateViewId()
            chip.id = chipId
            idMap[chipId] = feedbackData
            chip.text = feedbackData.reason
            // The tag set by adjustChipFont decides the style here. Before the adjustment runs the
            // tag is null, which falls through to the small styles.
            chip.setOnCheckedChangeListener { buttonView, isChecked ->
                buttonView.applyChipTextAppearance(isChecked)
            }
            chipList.add(chip)

            // The dimension is truncated to whole pixels by toInt. For example, 36.7 becomes 36.
            chip.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.resources.getDimension(R.dimen.reason_chip_height).toInt(),
            )
            reasonsCg.addView(chip)
        }
    }

    /**
     * 动态调整Chip字体大小以解决文本溢出问题，在各Chip布局完成后执行
     *
     * @param chips 需要调整的Chip列表
     * @param idMap Chip id与选项的对应关系
     */
    fun postFontAdjust(chips: List<Chip>, idMap: Map<Int, FeedbackData>) {
        chips.forEach { chip ->
            chip.post { chip.adjustChipFont(idMap) }
        }
    }


    /**
     * With no chip checked, checkedChipId is View.NO_ID, which has no map entry, so this returns
     * null.
     */
    fun getSelectedOption(): FeedbackData? =
        idMap[reasonsCg.checkedChipId]

    fun isNoHintChecked(): Boolean =
        noHintCb.isChecked

    companion object {

        private fun CompoundButton.applyChipTextAppearance(isChecked: Boolean) {
            val styleRes = if (tag == "LARGE_FONT") {
                if (isChecked)
                    R.style.ChipTextBigChecked
                else
                    R.style.ChipTextBigNormal
            } else {
                if (isChecked)
                    R.style.ChipTextSmallChecked
                else
                    R.style.ChipTextSmallNormal
            }
            setTextAppearance(styleRes)
        }

        // 文本被省略时改用小号字体并重新设置文本
        private fun Chip.adjustChipFont(idMap: Map<Int, FeedbackData>) {
            // Only the last line is checked for an ellipsis, because that is where truncated text
            // shows its cut.
            if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                setTextAppearance(
                    if (isChecked) R.style.ChipTextSmallChecked
                    else R.style.ChipTextSmallNormal
                )
                tag = "SMALL_FONT"
                // The text is set again so it is laid out in the smaller style. If the id is
                // missing from the map, the chip keeps its small style and SMALL_FONT tag but not
                // the refreshed text.
                val feedbackData = idMap[id] ?: return
                text = feedbackData.reason
            } else {
                tag = "LARGE_FONT"
            }
        }
    }
}
