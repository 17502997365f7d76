/*
 * Maps SpecInfoJson to SpecInfo by copying showMaxCount and specType.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.bean.SpecInfo
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpecInfoJson

fun SpecInfoJson.toSpecInfo() = SpecInfo(showMaxCount, specType)
