/*
 * Declares a TypeToken subclass whose type argument is nullable SmartServiceReactiveConfig.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.SmartServiceReactiveConfig
import com.hihonor.servicecore.utils.TypeToken

class ReactiveConfigTypeToken : TypeToken<SmartServiceReactiveConfig?>()
