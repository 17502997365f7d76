/*
 * Wraps a list of switch database entities in a Switches domain object.
 */
package unnamed

import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.intelligent.switches.domain.model.Switches

/**
 * @description 数据转化
 */
fun List<SwitchEntity>.toSwitches(): Switches {
    return Switches(this)
}
