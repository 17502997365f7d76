package unnamed

import com.hihonor.servicecore.click.bean.LinkInfo
import com.hihonor.servicecore.utils.TypeToken

/**
 * 解析LINK必要的模板
 */
class LinkInfoTypeToken : TypeToken<LinkInfo>()
