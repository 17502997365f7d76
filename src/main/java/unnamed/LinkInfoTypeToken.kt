package unnamed

import com.hihonor.hos.api.operation.model.LinkInfoModel
import com.hihonor.servicecore.utils.TypeToken

/**
 * A concrete subclass, so LinkInfoModel stays in its generic superclass signature.
 */
class LinkInfoTypeToken : TypeToken<LinkInfoModel>()
