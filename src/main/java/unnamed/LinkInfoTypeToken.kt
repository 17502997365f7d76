package unnamed

import com.hihonor.servicecore.click.bean.LinkInfo
import com.hihonor.servicecore.utils.TypeToken

/**
 * 解析LINK必要的模板
 *
 * A concrete subclass, so LinkInfo stays in its generic superclass signature.
 */
class LinkInfoTypeToken : TypeToken<LinkInfo>()
