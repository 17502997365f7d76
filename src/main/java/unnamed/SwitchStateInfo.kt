/*
 * Mutable holder for the checked state of eleven switches, from the recommendation and advertising
 * toggles to the mine summary sections; null means no value has been recorded.
 */
package unnamed

data class SwitchStateInfo(
    var recommendChecked: Boolean? = null,
    var planChecked: Boolean? = null,
    var advertiseChecked: Boolean? = null,
    var collapseChecked: Boolean? = null,
    var minePagerChecked: Boolean? = null,
    var mineSummaryHealthChecked: Boolean? = null,
    var mineSummarySportChecked: Boolean? = null,
    var mineSummaryMobileChecked: Boolean? = null,
    var mineSummaryScheduleChecked: Boolean? = null,
    var mineSummaryGalleryChecked: Boolean? = null,
    var yoyoAdviseChecked: Boolean? = null
)
