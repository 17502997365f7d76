/*
 * Subclass of TypeToken whose type argument is the nullable list List<PresetSpaceInfoListJson?>?.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.view.feedback.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.TypeToken

class PresetSpaceInfoListTypeToken :
    TypeToken<List<PresetSpaceInfoListJson?>?>()
