/*
 * Maps the stored entity to the domain HosLoadState, field by field.
 */
package unnamed

import com.hihonor.intelligent.switches.domain.model.HosLoadState

fun HosLoadStateEntity.toHosLoadState(): HosLoadState =
    HosLoadState(hosLoadState, isHosTimeRecord, isNotifyError)
