/*
 * Subclass of TypeToken that fixes ExpressPushMessage as the type for the JSON adapter.
 */
package unnamed

import com.hihonor.intelligent.feature.push.domain.model.ExpressPushMessage
import com.hihonor.servicecore.utils.TypeToken

class ExpressPushMessageTypeToken: TypeToken<ExpressPushMessage>()
